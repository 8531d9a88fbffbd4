// Stand-in for Minecraft's MatrixStack: a stack of JOML position and normal matrices (plain: only what
// this mod calls).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.positionMatrix), new Matrix3f(top.normalMatrix)));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().positionMatrix.translate((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.positionMatrix.scale(x, y, z);
        // Minecraft skips the normal matrix on a positive uniform scale and renormalizes it
        // otherwise; this stub always scales it by the plain inverse.
        top.normalMatrix.scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    public void method_22907(Quaternionf quaternion) {
        class_4665 top = stack.peek();
        top.positionMatrix.rotate(quaternion);
        top.normalMatrix.rotate(quaternion);
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public static final class class_4665 {
        final Matrix4f positionMatrix;
        final Matrix3f normalMatrix;

        class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.positionMatrix = positionMatrix;
            this.normalMatrix = normalMatrix;
        }

        public Matrix4f method_23761() {
            return positionMatrix;
        }

        public Matrix3f method_23762() {
            return normalMatrix;
        }
    }
}
