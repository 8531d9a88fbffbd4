// Stand-in for Minecraft's GoalSelector: runs goals by priority, one per control (plain: only what this mod calls).
package net.minecraft;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> field_6461 = new LinkedHashSet<>();

    public void method_6277(int priority, class_1352 goal) {
        field_6461.add(new class_4135(priority, goal));
    }

    void tick() {
        for (class_4135 entry : field_6461) {
            if (entry.running && !entry.goal.method_6266()) {
                entry.running = false;
                entry.goal.method_6270();
            }
        }
        field_6461.stream().sorted(Comparator.comparingInt(e -> e.priority)).forEach(entry -> {
            if (!entry.running && controlsFree(entry) && entry.goal.method_6264()) {
                entry.running = true;
                entry.goal.method_6269();
            }
        });
        for (class_4135 entry : field_6461) {
            if (entry.running) {
                entry.goal.method_6268();
            }
        }
    }

    private boolean controlsFree(class_4135 candidate) {
        for (class_4135 entry : field_6461) {
            // A running goal always keeps its controls here, where Minecraft lets a
            // higher-priority goal displace it if it can stop.
            if (entry.running && entry.goal.getControls().stream().anyMatch(candidate.goal.getControls()::contains)) {
                return false;
            }
        }
        return true;
    }
}
