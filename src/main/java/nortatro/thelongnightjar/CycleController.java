/*
 * Replaces the vanilla day/night clock with a fixed cycle: a 13-minute first day, then 60-minute
 * nights alternating with 6-minute days. The single instance is driven by start, tick and stop.
 * tick counts ticks in the current phase, moves to the next phase when the phase ends, and
 * reapplies the world time and a phase-dependent game rule at least every 200 ticks. Phase,
 * progress, day count and first-night flag are mirrored into an overworld persistent record, so a
 * restarted server resumes where it stopped. The skip and setPhaseProgress commands change the
 * same fields, then reapply the state at once.
 */
package nortatro.thelongnightjar;

import nortatro.thelongnightjar.network.ModNetworking;

import net.minecraft.class_18;
import net.minecraft.class_1928;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CycleController {
    private static final long TICKS_PER_SECOND = 20L;
    private static final long MINUTE = 60L * TICKS_PER_SECOND;
    private static final long PHASE_APPLY_INTERVAL = 10L * TICKS_PER_SECOND;

    private static final CycleController INSTANCE = new CycleController();

    public static CycleController getInstance() {
        return INSTANCE;
    }

    /**
     * In-memory copies of the persisted values; each change is written to state through its setter
     * so both stay the same.
     */
    private Phase currentPhase = Phase.INITIAL_DAY;
    private long ticksInPhase = 0L;
    private boolean active = false;
    /**
     * Last value written by applyMobSpawningRule; null forces the next call to write it again.
     */
    private Boolean mobsAllowedThisPhase = null;
    private CycleStateData state;
    private boolean firstNightComplete = false;
    /**
     * Counts down once per tick; reaching zero forces a reapply of time and rules even with no
     * phase change.
     */
    private long phaseApplyCooldown = 0L;
    /**
     * Number of completed nights; the day number shown to players is this plus one.
     */
    private long dayCycleIndex = 0L;

    private CycleController() {
    }

    void start(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        if (overworld == null) {
            Thelongnightjar.LOGGER.warn("Unable to locate overworld while starting cycle controller");
            return;
        }

        this.state = CycleStateData.get(overworld);
        this.currentPhase = this.state.getPhase();
        // A saved progress beyond the phase length is clamped, so the first tick after start moves
        // straight on to the next phase.
        this.ticksInPhase = Math.min(this.state.getTicksInPhase(), currentPhase.durationTicks);
        this.firstNightComplete = this.state.isFirstNightComplete();
        this.dayCycleIndex = this.state.getDayCycleIndex();
        this.active = true;

        // Game rules are set in every world first; applyPhaseState then sets the overworld time
        // and reapplies the mob rule through its cache.
        applyStaticRules(server);
        applyPhaseState(server);
    }

    void stop() {
        this.active = false;
        this.state = null;
        this.firstNightComplete = false;
    }

    void onWorldLoad(MinecraftServer server, class_3218 world) {
        if (!active) {
            return;
        }

        // Worlds that load after start get the same rules, and the time computed for the
        // overworld.
        applyGameRules(world, server);
        world.method_29199(computePhaseTime());
    }

    void tick(MinecraftServer server) {
        if (!active) {
            return;
        }

        ensureState(server);
        if (state == null) {
            return;
        }

        boolean shouldApplyPhaseState = false;

        // A phase ends once ticksInPhase reaches durationTicks. For example, the first day lasts
        // 13 × 1,200 = 15,600 ticks, and on tick 15,600 the phase becomes EXTENDED_NIGHT with
        // progress 0.
        ticksInPhase++;
        if (ticksInPhase >= currentPhase.durationTicks) {
            boolean wasExtendedNight = currentPhase == Phase.EXTENDED_NIGHT;
            currentPhase = currentPhase.nextPhase();
            ticksInPhase = 0L;
            state.setPhase(currentPhase);
            // The day counter grows only when a night hands over to a day phase, and players are
            // told the new number right away.
            if (wasExtendedNight && currentPhase.isDayPhase()) {
                dayCycleIndex++;
                state.setDayCycleIndex(dayCycleIndex);
                broadcastDayCounter(server);
            }
            if (wasExtendedNight && !firstNightComplete) {
                firstNightComplete = true;
                state.setFirstNightComplete(true);
            }
            shouldApplyPhaseState = true;
        }

        // The test reads the value before the decrement. After a reset to 200 it passes on the
        // 201st tick, so the periodic reapply runs about every ten seconds.
        if (phaseApplyCooldown-- <= 0L) {
            shouldApplyPhaseState = true;
        }

        if (shouldApplyPhaseState) {
            applyPhaseState(server);
            phaseApplyCooldown = PHASE_APPLY_INTERVAL;
        }

        // Progress is written every tick; the setter flags the record only when the value changed.
        state.setTicksInPhase(ticksInPhase);
    }

    /**
     * Only acts during EXTENDED_NIGHT. It does the same bookkeeping as a natural night end
     * (counter, broadcast, first-night flag), then jumps to the start of SHORT_DAY.
     */
    public boolean skipNight(MinecraftServer server) {
        if (!active) {
            return false;
        }

        ensureState(server);
        if (state == null) {
            return false;
        }

        if (currentPhase == Phase.EXTENDED_NIGHT) {
            dayCycleIndex++;
            state.setDayCycleIndex(dayCycleIndex);
            broadcastDayCounter(server);
            currentPhase = Phase.SHORT_DAY;
            ticksInPhase = 0L;
            state.setPhase(currentPhase);
            state.setTicksInPhase(ticksInPhase);
            if (!firstNightComplete) {
                firstNightComplete = true;
                state.setFirstNightComplete(true);
            }
            applyPhaseState(server);
            return true;
        }

        return false;
    }

    /**
     * During either day phase, jumps to the start of EXTENDED_NIGHT without touching the day
     * counter; returns false at night or when inactive.
     */
    boolean skipDay(MinecraftServer server) {
        if (!active) {
            return false;
        }

        ensureState(server);
        if (state == null) {
            return false;
        }

        if (currentPhase == Phase.INITIAL_DAY || currentPhase == Phase.SHORT_DAY) {
            currentPhase = Phase.EXTENDED_NIGHT;
            ticksInPhase = 0L;
            state.setPhase(currentPhase);
            state.setTicksInPhase(ticksInPhase);
            applyPhaseState(server);
            return true;
        }

        return false;
    }

    /**
     * Loads the persisted record lazily when the cached reference is missing; phase and progress
     * are left as they are in memory.
     */
    private void ensureState(MinecraftServer server) {
        if (state == null) {
            class_3218 overworld = server.method_30002();
            if (overworld != null) {
                state = CycleStateData.get(overworld);
                this.firstNightComplete = state.isFirstNightComplete();
                this.dayCycleIndex = state.getDayCycleIndex();
            }
        }
    }

    private void applyPhaseState(MinecraftServer server) {
        applyPhaseTime(server);
        applyMobSpawningRule(server);
    }

    private void applyPhaseTime(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        if (overworld != null) {
            overworld.method_29199(computePhaseTime());
        }
    }

    /**
     * Maps progress in the current phase onto a 12,000-tick half of the vanilla day: day phases
     * start at 1,000 and nights at 13,000, offset by 24,000 per completed night.
     */
    private long computePhaseTime() {
        final long dayLength = 12000L;
        final long nightLength = 12000L;

        long start = currentPhase.isDayPhase() ? 1000L : 13000L; // 1000 = morning, 13000 = nightfall
        long span = currentPhase.isDayPhase() ? dayLength : nightLength;
        // Progress is scaled to the phase length, so phases of different lengths all span the same
        // clock range. For example, 36,000 ticks into a 72,000-tick night gives 36,000 × 12,000 /
        // 72,000 = 6,000, so with dayCycleIndex 2 the time is 48,000 + 13,000 + 6,000 = 67,000.
        long delta = (ticksInPhase * span) / currentPhase.durationTicks;
        // Night values past 24,000 run on into the next day's first 1,000 ticks, e.g. 13,000 +
        // 12,000 gives 25,000, so the time never steps back before the new day is counted.
        long progressed = start + delta;
        return dayCycleIndex * 24000L + progressed;
    }

    private void broadcastDayCounter(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            ModNetworking.sendDayCounter(player, dayCycleIndex + 1);
        }
    }

    void syncDayCounter(class_3222 player) {
        ModNetworking.sendDayCounter(player, dayCycleIndex + 1);
    }

    public int getSpawnStage() {
        if (!active) {
            return 1;
        }
        if (state != null) {
            // Cycles through stages 1 to 4 by completed nights. For example, index 5 gives 5 % 4 +
            // 1 = 2; before the first night ends it is 1.
            return (int)((dayCycleIndex % 4L) + 1L);
        }
        return 1;
    }

    private void applyStaticRules(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            applyGameRules(world, server);
        }

        // Clearing the cache makes the next call write the mob rule to every world even if the
        // value is unchanged.
        mobsAllowedThisPhase = null;
        applyMobSpawningRule(server);
    }

    private void applyGameRules(class_3218 world, MinecraftServer server) {
        // The first rule is always set to false; the second is true only during night phases, the
        // same value applyMobSpawningRule uses.
        world.method_8450().method_20746(class_1928.field_19396).method_20758(false, server);
        world.method_8450().method_20746(class_1928.field_19390).method_20758(!currentPhase.isDayPhase(), server);
    }

    private void applyMobSpawningRule(MinecraftServer server) {
        boolean shouldAllowMobs = !currentPhase.isDayPhase();

        // Skips the loop over all worlds when the rule already matches the phase, so the periodic
        // reapply writes only after a day/night switch.
        if (mobsAllowedThisPhase != null && mobsAllowedThisPhase == shouldAllowMobs) {
            return;
        }

        mobsAllowedThisPhase = shouldAllowMobs;

        for (class_3218 world : server.method_3738()) {
            world.method_8450().method_20746(class_1928.field_19390).method_20758(shouldAllowMobs, server);
        }
    }

    CycleStatus getStatus() {
        if (!active) {
            return null;
        }
        // Null is returned while inactive; the remaining count is clamped so it never goes below
        // zero.
        long remaining = Math.max(0L, currentPhase.durationTicks - ticksInPhase);
        return new CycleStatus(currentPhase, currentPhase.nextPhase(), ticksInPhase, remaining);
    }

    public boolean setPhaseProgress(MinecraftServer server, long ticks) {
        if (!active) {
            return false;
        }

        ensureState(server);
        if (state == null) {
            return false;
        }

        // The value is clamped to [0, durationTicks]. For example, -5 becomes 0, and a value equal
        // to the phase length makes the next tick advance the phase.
        ticksInPhase = Math.max(0L, Math.min(ticks, currentPhase.durationTicks));
        state.setTicksInPhase(ticksInPhase);
        applyPhaseState(server);
        return true;
    }

    public boolean hasFirstNightCompleted() {
        return firstNightComplete;
    }

    /**
     * The constant order is fixed by nextPhase, not by declaration: INITIAL_DAY runs once, then
     * EXTENDED_NIGHT and SHORT_DAY alternate.
     */
    private enum Phase {
        INITIAL_DAY(13L * MINUTE, 1000L, true) {
            @Override
            Phase nextPhase() {
                return EXTENDED_NIGHT;
            }
        },
        EXTENDED_NIGHT(60L * MINUTE, 18000L, false) {
            @Override
            Phase nextPhase() {
                return SHORT_DAY;
            }
        },
        SHORT_DAY(6L * MINUTE, 1000L, true) {
            @Override
            Phase nextPhase() {
                return EXTENDED_NIGHT;
            }
        };

        /**
         * Phase length in server ticks: 15,600 for the first day, 72,000 for a night, 7,200 for a
         * short day.
         */
        private final long durationTicks;
        private final long timeOfDay;
        private final boolean dayPhase;

        Phase(long durationTicks, long timeOfDay, boolean dayPhase) {
            this.durationTicks = durationTicks;
            this.timeOfDay = timeOfDay;
            this.dayPhase = dayPhase;
        }

        abstract Phase nextPhase();

        boolean isDayPhase() {
            return dayPhase;
        }
    }

    /**
     * Persistent mirror of the controller's fields, stored with the overworld under DATA_ID; each
     * setter flags the record through method_80 only when its value actually changes.
     */
    private static final class CycleStateData extends class_18 {
        private static final String KEY_PHASE = "phase";
        private static final String KEY_TICKS = "ticks";
        private static final String KEY_FIRST_NIGHT_COMPLETE = "firstNightComplete";
        private static final String KEY_DAY_CYCLE = "dayCycle";
        private static final String DATA_ID = "thelongnightjar_cycle";

        private Phase persistedPhase = Phase.INITIAL_DAY;
        private long persistedTicks = 0L;
        private boolean persistedFirstNightComplete = false;
        private long persistedDayCycleIndex = 0L;

        private static CycleStateData load(class_2487 tag) {
            CycleStateData data = new CycleStateData();
            // An unknown saved phase name is logged and the default INITIAL_DAY is kept, so a bad
            // tag does not stop loading.
            if (tag.method_10545(KEY_PHASE)) {
                try {
                    data.persistedPhase = Phase.valueOf(tag.method_10558(KEY_PHASE));
                } catch (IllegalArgumentException ignored) {
                    Thelongnightjar.LOGGER.warn("Unknown phase {} in saved data, defaulting to INITIAL_DAY", tag.method_10558(KEY_PHASE));
                }
            }
            data.persistedTicks = tag.method_10537(KEY_TICKS);
            data.persistedFirstNightComplete = tag.method_10577(KEY_FIRST_NIGHT_COMPLETE);
            data.persistedDayCycleIndex = tag.method_10537(KEY_DAY_CYCLE);
            return data;
        }

        @Override
        public class_2487 method_75(class_2487 tag) {
            tag.method_10582(KEY_PHASE, persistedPhase.name());
            tag.method_10544(KEY_TICKS, persistedTicks);
            tag.method_10556(KEY_FIRST_NIGHT_COMPLETE, persistedFirstNightComplete);
            tag.method_10544(KEY_DAY_CYCLE, persistedDayCycleIndex);
            return tag;
        }

        /**
         * Reads the record under DATA_ID, using load for a saved tag or a new default record
         * (first day, zero progress) when none exists yet.
         */
        static CycleStateData get(class_3218 level) {
            class_26 storage = level.method_17983();
            return storage.method_17924(CycleStateData::load, CycleStateData::new, DATA_ID);
        }

        Phase getPhase() {
            return persistedPhase;
        }

        long getTicksInPhase() {
            return persistedTicks;
        }

        boolean isFirstNightComplete() {
            return persistedFirstNightComplete;
        }

        long getDayCycleIndex() {
            return persistedDayCycleIndex;
        }

        void setPhase(Phase phase) {
            if (this.persistedPhase != phase) {
                this.persistedPhase = phase;
                method_80();
            }
        }

        void setTicksInPhase(long ticks) {
            if (this.persistedTicks != ticks) {
                this.persistedTicks = ticks;
                method_80();
            }
        }

        void setFirstNightComplete(boolean value) {
            if (this.persistedFirstNightComplete != value) {
                this.persistedFirstNightComplete = value;
                method_80();
            }
        }

        void setDayCycleIndex(long value) {
            if (this.persistedDayCycleIndex != value) {
                this.persistedDayCycleIndex = value;
                method_80();
            }
        }
    }

    /**
     * Read-only snapshot for status reports: the current and next phase with elapsed and remaining
     * ticks, taken at the moment getStatus was called.
     */
    static final class CycleStatus {
        private final Phase currentPhase;
        private final Phase nextPhase;
        private final long ticksElapsed;
        private final long ticksRemaining;

        CycleStatus(Phase currentPhase, Phase nextPhase, long ticksElapsed, long ticksRemaining) {
            this.currentPhase = currentPhase;
            this.nextPhase = nextPhase;
            this.ticksElapsed = ticksElapsed;
            this.ticksRemaining = ticksRemaining;
        }

        Phase getCurrentPhase() {
            return currentPhase;
        }

        Phase getNextPhase() {
            return nextPhase;
        }

        long getTicksElapsed() {
            return ticksElapsed;
        }

        long getTicksRemaining() {
            return ticksRemaining;
        }

        String getCurrentPhaseName() {
            return currentPhase.name();
        }

        String getNextPhaseName() {
            return nextPhase.name();
        }

        boolean isCurrentPhaseDay() {
            return currentPhase.isDayPhase();
        }

        boolean isNextPhaseDay() {
            return nextPhase.isDayPhase();
        }
    }
}
