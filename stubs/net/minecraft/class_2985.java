// Stand-in for Minecraft's PlayerAdvancementTracker: a player's progress; completing one logs [advancement].
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 owner;
    private final Map<class_161, class_167> progress = new HashMap<>();

    class_2985(class_3222 owner) {
        this.owner = owner;
    }

    public class_167 method_12882(class_161 advancement) {
        return progress.computeIfAbsent(advancement, class_167::new);
    }

    public boolean method_12878(class_161 advancement, String criterionName) {
        class_167 p = method_12882(advancement);
        boolean wasDone = p.isDone();
        if (!advancement.criteria.contains(criterionName) || !p.obtained.add(criterionName)) {
            return false;
        }
        // Minecraft also grants the rewards and heeds the announce rule; this stub only logs.
        if (!wasDone && p.isDone()) {
            example.Log.add("advancement", owner.getGameProfile().getName() + " has made the advancement [" + advancement.id + "]");
        }
        return true;
    }
}
