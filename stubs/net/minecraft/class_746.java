// Stand-in for Minecraft's ClientPlayerEntity: it follows the server player (plain: only what this mod calls).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, world.method_43126(), 0.0F, profile);
    }

    /** Copies the server player's position, rotation and age. */
    void copyFrom(class_1657 player) {
        setPosition(player.method_23317(), player.method_23318(), player.method_23321());
        setRotation(player.method_36454(), player.method_36455());
        field_6012 = player.field_6012;
    }
}
