// Stand-in for Minecraft's EntityType (plain: only what this mod calls).
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", new class_1299<>(null, class_1311.field_17715, class_4048.method_18384(0.6F, 1.8F)));
    public static final class_1299<class_1542> field_6052 = register("item", new class_1299<>(null, class_1311.field_17715, class_4048.method_18384(0.25F, 0.25F)));

    private final class_4049<T> factory;
    final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_1311 group, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", path), type);
    }

    public T method_5883(class_1937 world) {
        // The item type has no factory here, so this returns null for it, unlike Minecraft, which
        // builds a new item entity.
        return factory == null ? null : factory.create(this, world);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832();
    }

    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
