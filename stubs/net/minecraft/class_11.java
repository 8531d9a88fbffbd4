// Stand-in for Minecraft's Path: where a navigation is heading.
package net.minecraft;

public class class_11 {
    final class_243 target;

    class_11(class_243 target) {
        this.target = target;
    }
}
