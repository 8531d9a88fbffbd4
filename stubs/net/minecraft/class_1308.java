// Stand-in for Minecraft's MobEntity: goals, navigation and look control (plain: only what this mod calls).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected int field_6194 = 5;
    private final class_1333 lookControl = new class_1333(this);
    private final class_1408 navigation;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.navigation = method_5965(world);
        if (world != null && !world.field_9236) {
            method_5959();
        }
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133();
    }

    protected void method_5959() {
    }

    protected class_1408 method_5965(class_1937 world) {
        return new class_1409(this, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236 && method_5805()) {
            field_6185.tick();
            field_6201.tick();
            navigation.tick();
        }
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    /** No mob has a target here. */
    public class_1309 method_5968() {
        return null;
    }

    /**
     * The penalty is ignored here, where Minecraft stores it for the pathfinder to weigh that node
     * type.
     */
    public void method_5941(class_7 nodeType, float penalty) {
    }

    /**
     * Faces the target at once, ignoring both turn limits that Minecraft applies per call.
     */
    public void method_5951(class_1297 targetEntity, float maxYawChange, float maxPitchChange) {
        faceTowards(targetEntity.method_23317(), targetEntity.method_23320(), targetEntity.method_23321());
    }

    public boolean method_5974(double distanceSquared) {
        return true;
    }
}
