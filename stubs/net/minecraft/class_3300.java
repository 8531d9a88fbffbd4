// Stand-in for Minecraft's ResourceManager: resources read from the classpath's assets/NS/PATH.
package net.minecraft;

import java.util.Optional;

public interface class_3300 {
    default Optional<class_3298> method_14486(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        if (class_3300.class.getClassLoader().getResource(path) == null) {
            return Optional.empty();
        }
        return Optional.of(() -> class_3300.class.getClassLoader().getResourceAsStream(path));
    }
}
