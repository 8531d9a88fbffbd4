// Stand-in for Minecraft's EntityNavigation: moves the mob straight toward its target each tick,
// speed x 0.5 blocks, on the ground, idle once within a block (no pathfinding).
package net.minecraft;

public class class_1408 {
    protected final class_1308 mob;
    private class_243 target;
    private class_1297 targetEntity;
    private double speed;

    public class_1408(class_1308 mob, class_1937 world) {
        this.mob = mob;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        // Always succeeds here, where Minecraft returns false when no path can be found.
        return true;
    }

    public boolean method_6335(class_1297 entity, double speed) {
        this.targetEntity = entity;
        this.target = entity.method_19538();
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        target = null;
        targetEntity = null;
    }

    public class_11 method_6345() {
        return target == null ? null : new class_11(target);
    }

    public boolean method_6357() {
        return target == null;
    }

    /**
     * The flag is ignored, where Minecraft passes it to its path node maker.
     */
    public void method_6354(boolean canSwim) {
    }

    void tick() {
        if (target == null) {
            return;
        }
        if (targetEntity != null) {
            target = targetEntity.method_19538();
        }
        double dx = target.field_1352 - mob.method_23317();
        double dz = target.field_1350 - mob.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0) {
            method_6340();
            return;
        }
        double step = Math.min(distance, speed * 0.5);
        double nx = mob.method_23317() + dx / distance * step;
        double nz = mob.method_23321() + dz / distance * step;
        int ground = mob.method_37908().method_8624(class_2902.class_2903.field_13203, (int) Math.floor(nx), (int) Math.floor(nz));
        mob.setPosition(nx, ground, nz);
        mob.setRotation((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0), mob.method_36455());
    }
}
