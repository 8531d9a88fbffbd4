// Stand-in for Minecraft's VertexConsumer, with a recording one that logs each quad it is given (plain:
// only what this mod calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_22922(int uv);

    class_4588 method_22916(int uv);

    class_4588 method_23763(Matrix3f matrix, float x, float y, float z);

    void method_1344();

    /** Keeps the transformed position of each finished vertex and logs every four as a quad. */
    final class Recording implements class_4588 {
        private final class_2960 texture;
        private final List<Vector3f> vertices = new ArrayList<>();
        private Vector3f position = new Vector3f();

        public Recording(class_2960 texture) {
            this.texture = texture;
        }

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            position = matrix.transformPosition(new Vector3f(x, y, z));
            return this;
        }

        /**
         * Colour, texture, overlay, light and normal are ignored, unlike Minecraft's buffers,
         * which store them; only the position reaches the log.
         */
        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override
        public class_4588 method_22922(int uv) {
            return this;
        }

        @Override
        public class_4588 method_22916(int uv) {
            return this;
        }

        @Override
        public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
            return this;
        }

        @Override
        public void method_1344() {
            vertices.add(position);
            if (vertices.size() == 4) {
                StringBuilder line = new StringBuilder("quad " + texture);
                for (Vector3f v : vertices) {
                    line.append(String.format(Locale.ROOT, " (%.2f,%.2f,%.2f)", round(v.x), round(v.y), round(v.z)));
                }
                vertices.clear();
                example.Log.add("render", line.toString());
            }
        }

        /** Two decimals with no "-0.00". */
        private static double round(float value) {
            return Math.round(value * 100.0) / 100.0 + 0.0;
        }
    }
}
