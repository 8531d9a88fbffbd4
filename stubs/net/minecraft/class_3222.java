// Stand-in for Minecraft's ServerPlayerEntity (plain: only what this mod calls).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;
    private final class_2985 advancementTracker = new class_2985(this);
    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, world.method_43126(), 0.0F, profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_2985 method_14236() {
        return advancementTracker;
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /**
     * Minecraft also sends the client position and world packets here; this stub only moves the
     * entity between worlds and logs.
     */
    public void method_14251(class_3218 targetWorld, double x, double y, double z, float yaw, float pitch) {
        class_1937 old = method_37908();
        if (old != targetWorld) {
            old.removeEntity(this);
            targetWorld.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
        example.Log.add("effect", getGameProfile().getName() + " teleported to " + targetWorld.method_27983() + " at " + method_24515());
    }

    @Override
    public Either<class_1657.class_1658, Unit> method_7269(class_2338 pos) {
        if (!method_37908().method_23886()) {
            return Either.left(class_1657.class_1658.field_7529);
        }
        return super.method_7269(pos);
    }
}
