// Stand-in for Minecraft's AdvancementProgress (plain: only what this mod calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_167 {
    private final class_161 advancement;
    final Set<String> obtained = new HashSet<>();

    class_167(class_161 advancement) {
        this.advancement = advancement;
    }

    public Iterable<String> method_731() {
        List<String> left = new ArrayList<>(advancement.criteria);
        left.removeAll(obtained);
        return left;
    }

    /**
     * No criteria counts as done here; Minecraft's gives false then.
     */
    boolean isDone() {
        return obtained.containsAll(advancement.criteria);
    }
}
