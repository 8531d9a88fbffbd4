// Stand-in for Minecraft's EntityRenderer (plain: only what this mod calls).
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 context) {
    }

    public abstract class_2960 method_3931(T entity);

    protected boolean method_3921(T entity) {
        return false;
    }
}
