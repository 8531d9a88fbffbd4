// Stand-in for Minecraft's PersistentStateManager: one object per id per world, saved into an
// in-memory save that outlives the server within one process (plain: only what this mod calls).
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    /** The "disk": saved compounds by "world/id", kept across server restarts in this process. */
    private static final Map<String, class_2487> SAVE = new HashMap<>();
    private final String world;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(String world) {
        this.world = world;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 saved = SAVE.get(world + "/" + id);
            state = saved != null ? readFunction.apply(saved) : supplier.get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes every loaded state into the save. */
    public void save() {
        loaded.forEach((id, state) -> SAVE.put(world + "/" + id, state.method_75(new class_2487())));
    }

    /** Forgets every save (a new world). */
    public static void wipeSaves() {
        SAVE.clear();
    }
}
