// Stand-in for Minecraft's Entity: position, rotation, velocity, age, random, data tracker and removal
// (plain: only what this mod calls).
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    protected final class_5819 field_5974 = class_5819.method_43047();
    protected final class_2945 field_6011;
    public int field_6012;
    public float field_6017;
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    private boolean invisible;
    private int air = 300;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        this.method_5693();
    }

    protected abstract void method_5693();

    /**
     * Only advances the age here; Minecraft's base entity tick also updates fire, water and portal
     * state.
     */
    public void method_5773() {
        field_6012++;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    void setWorld(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(type.toString());
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_23320() {
        return y + getEyeHeight();
    }

    protected double getEyeHeight() {
        return type.dimensions.height * 0.85;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_1923 method_31476() {
        return new class_1923(method_24515().method_10263() >> 4, method_24515().method_10260() >> 4);
    }

    public class_238 method_5829() {
        double half = type.dimensions.width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.dimensions.height, z + half);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        setRotation(yaw, pitch);
    }

    public void method_5859(double x, double y, double z) {
        setPosition(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_5762(double dx, double dy, double dz) {
        velocity = velocity.method_1031(dx, dy, dz);
    }

    /** Turns to face a point from the eyes. */
    void faceTowards(double tx, double ty, double tz) {
        double dx = tx - x;
        double dy = ty - method_23320();
        double dz = tz - z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        setRotation((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0), (float) -Math.toDegrees(Math.atan2(dy, horizontal)));
    }

    /**
     * Ignores the anchor and always aims from the eyes, without wrapping the angles; Minecraft
     * measures from the anchor's point, feet or eyes, and wraps yaw and pitch into the range -180
     * to 180.
     */
    public void method_5702(class_2183.class_2184 anchorPoint, class_243 target) {
        faceTowards(target.field_1352, target.field_1351, target.field_1350);
    }

    public class_243 method_5720() {
        double f = Math.toRadians(pitch);
        double g = Math.toRadians(-yaw);
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public class_2350 method_5735() {
        return class_2350.fromYaw(yaw);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 entity) {
        return method_5649(entity.x, entity.y, entity.z);
    }

    public float method_5739(class_1297 entity) {
        return (float) Math.sqrt(method_5858(entity));
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        if (!removed) {
            removed = true;
            world.removeEntity(this);
        }
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public int method_5669() {
        return air;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    /** Freezing has no effect in this host. */
    public void method_32317(int frozenTicks) {
    }

    public boolean method_5675() {
        return true;
    }

    public boolean method_5782() {
        return false;
    }

    public boolean method_5799() {
        return false;
    }

    /**
     * Only logs here; Minecraft hands the game event to the world so its listeners react.
     */
    public void method_32876(class_5712 event) {
        example.Log.add("world event", event + " by " + method_5477().getString() + " at " + method_24515());
    }
}
