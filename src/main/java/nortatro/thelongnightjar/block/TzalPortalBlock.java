package nortatro.thelongnightjar.block;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5712;

/**
 * Block that returns a player who touches it to the overworld's shared spawn point.
 */
public class TzalPortalBlock extends class_2248 {

    public TzalPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9548(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1297 entity
    ) {
        // Acts only on the server side and only on server players. Other entities pass through
        // untouched.
        if (!world.field_9236 && entity instanceof class_3222 player) {
            teleportToSpawn(player);
        }
    }

    /**
     * Teleports the player high above the overworld's shared spawn point, then applies a
     * 30-second status effect and emits a game event.
     */
    private void teleportToSpawn(class_3222 player) {
        class_3218 targetWorld = player.field_13995.method_30002();
        class_2338 spawnPos = targetWorld.method_43126();

        // Uses the lower of 250 and method_31600 - 2, but never less than method_31607 + 1. For
        // example, with 128 and 0 this gives 126.
        int safeY = Math.max(
            targetWorld.method_31607() + 1,
            Math.min(250, targetWorld.method_31600() - 2)
        );

        // X and Z are centred on the spawn block. The spawn's own Y is ignored in favour of safeY
        // + 0.1.
        double tx = spawnPos.method_10263() + 0.5;
        double ty = safeY + 0.1;
        double tz = spawnPos.method_10260() + 0.5;

        player.method_14251(targetWorld, tx, ty, tz, 0.0f, player.method_36455());
        player.field_6017 = 0.0f;
        // 600 ticks is 30 seconds at 20 ticks per second, with amplifier 4.
        player.method_6092(new class_1293(
            class_1294.field_5907, 600, 4, false, false, true
        ));

        player.method_32876(class_5712.field_39446);
    }
}
