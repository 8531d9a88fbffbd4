// Stand-in for Minecraft's SignText: four lines of text (plain: only what this mod calls).
package net.minecraft;

import java.util.Arrays;

/**
 * Keeps four lines only; Minecraft's version also stores filtered lines, color and glow.
 */
public class class_8242 {
    private final class_2561[] lines;

    public class_8242() {
        this(new class_2561[] {class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473()});
    }

    private class_8242(class_2561[] lines) {
        this.lines = lines;
    }

    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] copy = lines.clone();
        copy[line] = message;
        return new class_8242(copy);
    }

    @Override
    public String toString() {
        return Arrays.toString(Arrays.stream(lines).map(class_2561::getString).toArray());
    }
}
