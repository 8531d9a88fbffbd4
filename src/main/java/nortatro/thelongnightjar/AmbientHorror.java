/*
 * Plays night-time scare effects for players in the overworld. tick is meant to be called on each
 * server tick; it does nothing unless the overworld exists, reports night, and has players. Three
 * independent timers, one per effect, share static tick deadlines. When a deadline passes, the
 * matching try method picks a random player, rolls a chance, scans the blocks around that player
 * and acts on a random match. reset zeroes all deadlines, so all three effects become due again on
 * the next night tick.
 */
package nortatro.thelongnightjar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AmbientHorror {
    private static final Logger LOGGER = LoggerFactory.getLogger("AmbientHorror");

    // Torch flicker: smoke puffs at torches near a player
    private static long nextTorchFlickerTick = 0;
    /**
     * Horizontal half-width of the torch scan: 65 by 65 columns, each 17 blocks tall, or 71,825
     * block reads per attempt.
     */
    private static final int TORCH_FLICKER_RADIUS = 32;
    
    // Door events; radius in which this mod's entities raise the flicker chance
    private static long nextDoorEventTick = 0;
    /**
     * Half-width of the box around the chosen player in which any entity whose type id contains
     * the mod id raises the torch chance from 30% to 80%.
     */
    private static final int ANGEL_DETECTION_RADIUS = 20;

    // Door open/close ambient feedback - radius to check for nearby doors
    private static final int DOOR_EFFECT_RADIUS = 24;
    
    // Chest event - radius for chest/barrel detection
    private static final int CHEST_EFFECT_RADIUS = 20;
    /**
     * Like the other deadlines, this is static, so it is shared by every server in the same JVM
     * until reset is called.
     */
    private static long nextChestSoundTick = 0;

    private AmbientHorror() {}

    /**
     * Deadlines are only checked at night, so a deadline that passes during the day fires on the
     * first night tick. The next deadline is set whether or not the attempt did anything. For
     * example, a roll of 50 for the torch timer gives now + 150 × 20 = now + 3,000 ticks.
     */
    public static void tick(MinecraftServer server) {
        // Simple toggle: we run only when overworld exists and period is night.
        class_3218 overworld = server.method_30002();
        if (overworld == null) return;
        if (!overworld.method_23886()) return;

        long now = server.method_3780();
        
        // Get all players for player-centric effects
        List<class_3222> players = server.method_3760().method_14571();
        if (players.isEmpty()) return;
        
        // Torch flicker - random interval triggered by player
        if (now >= nextTorchFlickerTick) {
            tryTorchFlicker(overworld, players);
            // Random interval: 100-300 seconds
            nextTorchFlickerTick = now + (100L + overworld.method_8409().method_43048(200)) * 20L;
        }
        
        // Door events - random interval triggered by player
        if (now >= nextDoorEventTick) {
            tryDoorEvent(overworld, players);
            // Random interval: 400-1200 seconds
            nextDoorEventTick = now + (400L + overworld.method_8409().method_43048(800)) * 20L;
        }
        
        // Chest sounds - random interval triggered by player
        if (now >= nextChestSoundTick) {
            tryChestSound(overworld, players);
            // Random interval: 600-1800 seconds
            nextChestSoundTick = now + (600L + overworld.method_8409().method_43048(1200)) * 20L;
        }
        
    }

    /**
     * Each of the early returns (failed chance roll, no torches found) still counts as a used
     * attempt, because tick has already scheduled the next one.
     */
    private static void tryTorchFlicker(class_3218 level, List<class_3222> players) {
        // Pick a random player
        class_3222 player = players.get(level.method_8409().method_43048(players.size()));
        
        // Check if any of this mod's entities are nearby
        boolean angelsNearby = level.method_8335(null, player.method_5829().method_1014(ANGEL_DETECTION_RADIUS))
            .stream()
            .anyMatch(e -> e.method_5864().toString().contains("thelongnightjar"));
        
        // 80% chance with such entities nearby, otherwise 30%
        float flickerChance = angelsNearby ? 0.8f : 0.3f;
        // method_43057 yields a float below 1, so returning when it exceeds the chance lets the
        // effect go ahead with a probability of about flickerChance.
        if (level.method_8409().method_43057() > flickerChance) return;
        
        class_2338 playerPos = player.method_24515();
        List<class_2338> torchPositions = new ArrayList<>();
        
        // Scan for torches near the player
        for (int x = -TORCH_FLICKER_RADIUS; x <= TORCH_FLICKER_RADIUS; x++) {
            for (int y = -8; y <= 8; y++) {
                for (int z = -TORCH_FLICKER_RADIUS; z <= TORCH_FLICKER_RADIUS; z++) {
                    class_2338 checkPos = playerPos.method_10069(x, y, z);
                    class_2680 state = level.method_8320(checkPos);
                    
                    // Four block kinds count as torches; any other block in the box is ignored.
                    if (state.method_27852(class_2246.field_10336) || state.method_27852(class_2246.field_10099) 
                            || state.method_27852(class_2246.field_22092) || state.method_27852(class_2246.field_22093)) {
                        torchPositions.add(checkPos);
                    }
                }
            }
        }
        
        if (torchPositions.isEmpty()) return;
        
        // Pick 1-3 torches to flicker
        int flickerCount = Math.min(1 + level.method_8409().method_43048(3), torchPositions.size());
        for (int i = 0; i < flickerCount; i++) {
            class_2338 torchPos = torchPositions.get(level.method_8409().method_43048(torchPositions.size()));
            
            // Spawn flicker particles at torch position
            for (int p = 0; p < 3 + level.method_8409().method_43048(5); p++) {
                // The x and z offsets fall in [-0.15, 0.15) and y in [0, 0.2), added to the block
                // centre (+0.5), so the puffs cluster around the middle of the torch.
                double offsetX = level.method_8409().method_43058() * 0.3 - 0.15;
                double offsetY = level.method_8409().method_43058() * 0.2;
                double offsetZ = level.method_8409().method_43058() * 0.3 - 0.15;
                
                level.method_14199(
                    class_2398.field_11251,
                    torchPos.method_10263() + 0.5 + offsetX,
                    torchPos.method_10264() + 0.5 + offsetY,
                    torchPos.method_10260() + 0.5 + offsetZ,
                    1, 0, 0, 0, 0
                );
            }
        }
        
        LOGGER.debug("Torches flickered near player {} (angels nearby: {})", 
            player.method_5477().getString(), angelsNearby);
    }

    /**
     * Unlike the other two effects, this one changes the world: the chosen door's open state is
     * flipped and saved to the level.
     */
    private static void tryDoorEvent(class_3218 level, List<class_3222> players) {
        // Pick a random player
        class_3222 player = players.get(level.method_8409().method_43048(players.size()));
        
        // 40% chance per check
        if (level.method_8409().method_43057() > 0.4f) return;
        
        class_2338 playerPos = player.method_24515();
        List<class_2338> doorPositions = new ArrayList<>();
        
        // Scan for doors near the player
        for (int x = -DOOR_EFFECT_RADIUS; x <= DOOR_EFFECT_RADIUS; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -DOOR_EFFECT_RADIUS; z <= DOOR_EFFECT_RADIUS; z++) {
                    class_2338 checkPos = playerPos.method_10069(x, y, z);
                    class_2680 state = level.method_8320(checkPos);
                    
                    class_2248 block = state.method_26204();
                    // Only blocks of the door class whose half property has this one value are
                    // listed, so each two-block door appears once and the toggle goes through that
                    // half.
                    if (block instanceof class_2323 && state.method_11654(class_2323.field_10946) == class_2756.field_12607) {
                        doorPositions.add(checkPos);
                    }
                }
            }
        }
        
        if (doorPositions.isEmpty()) return;
        
        // Pick one door to toggle
        class_2338 doorPos = doorPositions.get(level.method_8409().method_43048(doorPositions.size()));
        class_2680 doorState = level.method_8320(doorPos);
        
        boolean wasOpen = doorState.method_11654(class_2323.field_10945);
        class_2680 newState = doorState.method_11657(class_2323.field_10945, !wasOpen);
        // The door state is re-read at the chosen position and only its open property is flipped,
        // so its other properties are kept.
        level.method_8652(doorPos, newState, 3);
        
        // Door creaking sound
        class_3414 soundEvent = wasOpen ? class_3417.field_14541 : class_3417.field_14664;
        // Volume 0.5 with a pitch drawn from 0.9 up to but not including 1.0.
        level.method_8396(null, doorPos, soundEvent, class_3419.field_15245, 0.5f, level.method_8409().method_43057() * 0.1f + 0.9f);
        
        LOGGER.debug("Door {} near player {}", wasOpen ? "closed" : "opened", player.method_5477().getString());
    }

    /**
     * Only plays a sound at a container; the block itself is never changed.
     */
    private static void tryChestSound(class_3218 level, List<class_3222> players) {
        // Pick a random player
        class_3222 player = players.get(level.method_8409().method_43048(players.size()));
        
        // 50% chance per check
        if (level.method_8409().method_43057() > 0.5f) return;
        
        class_2338 playerPos = player.method_24515();
        List<class_2338> chestPositions = new ArrayList<>();
        
        // Scan for chests/barrels near the player
        for (int x = -CHEST_EFFECT_RADIUS; x <= CHEST_EFFECT_RADIUS; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -CHEST_EFFECT_RADIUS; z <= CHEST_EFFECT_RADIUS; z++) {
                    class_2338 checkPos = playerPos.method_10069(x, y, z);
                    class_2680 state = level.method_8320(checkPos);
                    
                    // Four block kinds count as chests or barrels; the scan is 41 × 9 × 41 blocks
                    // around the player.
                    if (state.method_27852(class_2246.field_10034) || state.method_27852(class_2246.field_16328) 
                            || state.method_27852(class_2246.field_10380) || state.method_27852(class_2246.field_10443)) {
                        chestPositions.add(checkPos);
                    }
                }
            }
        }
        
        if (chestPositions.isEmpty()) return;
        
        class_2338 chestPos = chestPositions.get(level.method_8409().method_43048(chestPositions.size()));
        
        // Play chest opening/closing sound
        boolean opening = level.method_8409().method_43056();
        class_3414 chestSound = opening ? class_3417.field_14982 : class_3417.field_14823;
        
        level.method_8396(null, chestPos, chestSound, class_3419.field_15245, 0.4f, 
            level.method_8409().method_43057() * 0.1f + 0.9f);
        
        LOGGER.debug("Chest sound ({}) near player {}", opening ? "open" : "close", player.method_5477().getString());
    }

    public static void reset() {
        nextTorchFlickerTick = 0;
        nextDoorEventTick = 0;
        nextChestSoundTick = 0;
    }
}
