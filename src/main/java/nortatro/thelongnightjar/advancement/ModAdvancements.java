package nortatro.thelongnightjar.advancement;

import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Grants custom-mod advancements.
 *
 * Granting = awarding every criterion of the named advancement that is not yet obtained.
 */
public final class ModAdvancements {

    private ModAdvancements() {}

    private static class_2960 id(String path) {
        // Every id is in the thelongnightjar namespace, so callers pass only the path, for example
        // "seals/first_seal".
        return new class_2960("thelongnightjar", path);
    }

    /** Player just finished joining a world. */
    public static void awardOnJoin(class_3222 player) {
        award(player, id("do_not_run_away"));
    }

    /** A seal was broken. {@code totalBroken} is the running
     *  count of broken seals after this event (1..4). */
    public static void awardSealBroken(class_3222 player, int totalBroken) {
        // Only the exact count picks a seal. Zero, negative or above-four counts grant nothing,
        // and a jump from 1 to 3 never grants second_seal.
        switch (totalBroken) {
            case 1 -> award(player, id("seals/first_seal"));
            case 2 -> award(player, id("seals/second_seal"));
            case 3 -> award(player, id("seals/third_seal"));
            case 4 -> award(player, id("seals/fourth_seal"));
            default -> {}
        }
    }

    /** All four seals are now broken. */
    public static void awardAllSealsBroken(class_3222 player) {
        award(player, id("seals/all_seals_broken"));
    }

    /**
     * Unknown ids return quietly, so a mistyped path grants nothing and raises no error. Per the
     * class contract, only criteria not yet obtained are awarded, so a repeat call adds nothing.
     */
    private static void award(class_3222 player, class_2960 advancementId) {
        class_161 adv = player.field_13995.method_3851().method_12896(advancementId);
        if (adv == null) return; // unknown advancement
        class_167 progress = player.method_14236().method_12882(adv);
        for (String criterion : progress.method_731()) {
            player.method_14236().method_12878(adv, criterion);
        }
    }
}
