package nortatro.thelongnightjar;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

/**
 * Tracks nested torch placement events triggered by players.
 */
public final class TorchPlacementTracker {
    /**
     * A counter rather than a flag, so nested placements on one thread stack up. Each thread
     * counts on its own.
     */
    private static final ThreadLocal<Integer> PLAYER_TORCH_PLACEMENTS = ThreadLocal.withInitial(() -> 0);

    private TorchPlacementTracker() {
    }

    /**
     * Records a player torch placement start when the block matches the torch filter.
     *
     * @param block the block being placed.
     * @return {@code true} when a torch placement was recorded.
     */
    public static boolean startIfTorch(class_2248 block) {
        // Returns false for non-torches. Call endTorchPlacement only after a true result, or an
        // unmatched end would close another placement's count.
        if (!isTorchBlock(block)) {
            return false;
        }

        int value = PLAYER_TORCH_PLACEMENTS.get();
        PLAYER_TORCH_PLACEMENTS.set(value + 1);
        return true;
    }

    /**
     * Marks a player torch placement as complete.
     */
    public static void endTorchPlacement() {
        int count = PLAYER_TORCH_PLACEMENTS.get();
        // Extra ends are ignored, so the count never goes below zero.
        if (count <= 0) {
            return;
        }

        if (count == 1) {
            // Removing the value makes later reads return the initial 0 again.
            PLAYER_TORCH_PLACEMENTS.remove();
        } else {
            PLAYER_TORCH_PLACEMENTS.set(count - 1);
        }
    }

    /**
     * Checks whether any player-initiated torch placements are currently active.
     *
     * @return {@code true} when a tracked torch placement operation is in progress.
     */
    public static boolean isPlayerTorchPlacementActive() {
        return PLAYER_TORCH_PLACEMENTS.get() > 0;
    }

    private static boolean isTorchBlock(class_2248 block) {
        return block == class_2246.field_10336 || block == class_2246.field_10099;
    }
}
