/*
 * Holds the channel identifiers for the mod's custom packets and small helpers that build their
 * payloads. The four send helpers write a fresh buffer and hand it to Fabric's
 * ServerPlayNetworking.send for one player. makeCheatConfirmResponse only builds a buffer and
 * leaves sending it to its caller. A receiver must read each payload in the same order and types
 * it is written here.
 */
package nortatro.thelongnightjar.network;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Final with a private constructor, so it is used only through its static members.
 */
public final class ModNetworking {
    /**
     * All five identifiers share the "thelongnightjar" namespace; the path part is what tells the
     * channels apart.
     */
    public static final class_2960 ANGEL_FLASH = new class_2960("thelongnightjar", "angel_flash");
    public static final class_2960 CHEATER_MODE = new class_2960("thelongnightjar", "cheater_mode");
    public static final class_2960 DAY_COUNTER = new class_2960("thelongnightjar", "day_counter");
    public static final class_2960 CHEAT_CONFIRM_REQUEST = new class_2960("thelongnightjar", "cheat_confirm_request");
    public static final class_2960 CHEAT_CONFIRM_RESPONSE = new class_2960("thelongnightjar", "cheat_confirm_response");

    private ModNetworking() {
        // Utility class
    }

    /**
     * The payload is empty: receiving the packet on ANGEL_FLASH is the whole message.
     */
    public static void sendAngelFlash(class_3222 player) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        ServerPlayNetworking.send(player, ANGEL_FLASH, buf);
    }

    /**
     * Payload is exactly one boolean.
     */
    public static void sendCheaterMode(class_3222 player, boolean enabled) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeBoolean(enabled);
        ServerPlayNetworking.send(player, CHEATER_MODE, buf);
    }

    /**
     * Payload is one long, written at full 64-bit width, so the reader must use a matching long
     * read.
     */
    public static void sendDayCounter(class_3222 player, long dayIndex) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeLong(dayIndex);
        ServerPlayNetworking.send(player, DAY_COUNTER, buf);
    }

    /**
     * Empty payload, like sendAngelFlash; the channel alone carries the meaning.
     */
    public static void sendCheatConfirmRequest(class_3222 player) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        ServerPlayNetworking.send(player, CHEAT_CONFIRM_REQUEST, buf);
    }

    /**
     * Returns a one-boolean buffer without sending it; nothing in this class ties it to
     * CHEAT_CONFIRM_RESPONSE, so the caller must pair it with that channel.
     */
    public static class_2540 makeCheatConfirmResponse(boolean accepted) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeBoolean(accepted);
        return buf;
    }
}
