// Stand-in for Minecraft's PlayerEntity: name from its profile, chat and action bar to the log, sleep
// (plain: only what this mod calls).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;

    protected class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        setUuid(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    protected double getEyeHeight() {
        return 1.62;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    /** A player is not removed on death: it respawns where it stands with full health. */
    @Override
    void die() {
        method_6033(method_6063());
    }

    public void method_7353(class_2561 message, boolean overlay) {
        example.Log.add(overlay ? "actionbar " + profile.getName() : "to " + profile.getName(), message.getString());
    }

    public Either<class_1658, Unit> method_7269(class_2338 pos) {
        example.Log.add("effect", profile.getName() + " sleeps at " + pos);
        return Either.right(Unit.INSTANCE);
    }

    public enum class_1658 {
        field_7529
    }
}
