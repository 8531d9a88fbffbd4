// Stand-in for Minecraft's Advancement: an id and its criteria names.
package net.minecraft;

import java.util.List;

public class class_161 {
    final class_2960 id;
    final List<String> criteria;

    class_161(class_2960 id, List<String> criteria) {
        this.id = id;
        this.criteria = criteria;
    }
}
