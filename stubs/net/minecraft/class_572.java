// Stand-in for Minecraft's BipedEntityModel: its root part kept (plain: only what this mod calls).
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    protected final class_630 root;

    public class_572(class_630 root) {
        this.root = root;
    }
}
