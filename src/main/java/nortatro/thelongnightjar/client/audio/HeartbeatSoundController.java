package nortatro.thelongnightjar.client.audio;

import nortatro.thelongnightjar.ModSoundEvents;
import nortatro.thelongnightjar.entity.AzraelEntity;
import nortatro.thelongnightjar.entity.RahabEntity;
import nortatro.thelongnightjar.entity.SamaelEntity;
import nortatro.thelongnightjar.entity.TzalmavetEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;

/**
 * Детектирует, есть ли в радиусе 128 блоков хоть одна из "наших" сущностей,
 * и включает монотонный heartbeat. Чем ближе — тем громче.
 */
@Environment(EnvType.CLIENT)
public final class HeartbeatSoundController {

    /* ---------- конфигурация ---------- */
    private static final double THREAT_RANGE = 128.0;
    /**
     * Ticks left before the next beat. Every early exit except the method_1493 one resets it to 0,
     * so a new threat beats on its first qualifying tick.
     */
    private static int beatCooldownTicks = 0;

    private HeartbeatSoundController() {}

    /* ---------- инициализация ---------- */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(HeartbeatSoundController::handleClientTick);
    }

    /* ---------- тик ---------- */
    private static void handleClientTick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            beatCooldownTicks = 0;
            return;
        }
        // Returns without touching the cooldown, so the rhythm resumes where it stopped once
        // method_1493 reports false again.
        if (client.method_1493()) return;

        var player = client.field_1724;

        // The entity scan and raycasts run on every tick, before the night check, even by day.
        ThreatSample threat = gatherThreatSample(player);
        if (!threat.hasThreat) {
            beatCooldownTicks = 0;
            return;
        }
        if (!isCycleNight(client)) {
            beatCooldownTicks = 0;
            return;
        }

        // Post-decrement: a cooldown of N skips N ticks and beats on the next one, so an interval
        // of 8 gives one beat every 9 ticks.
        if (beatCooldownTicks-- > 0) return;

        /* ----- подготовка громкости и питча ----- */
        float volume = threat.volume;
        // Random jitter keeps the pitch between 0.95 and 1.05.
        float pitch  = 0.95F + player.method_6051().method_43057() * 0.10F;

        client.method_1483().method_4873(
                class_1109.method_24877(ModSoundEvents.HEARTBEAT, pitch, volume));

        // Больше громкость => короче интервал (быстрее биение)
        beatCooldownTicks = computeBeatIntervalTicks(volume);
    }

    /* ---------- сбор информации ---------- */
    private static ThreatSample gatherThreatSample(class_746 player) {
        ThreatSample sample = new ThreatSample();
        double closestDistanceSq = Double.MAX_VALUE;

        // The box grows by 128 on each axis, so it is a cube. Entities up to about 221 blocks away
        // diagonally can pass, and computeVolume gives them the quietest 0.25.
        for (class_1297 entity : player.method_37908().method_8333(player, inflatedBox(player, THREAT_RANGE), e -> isOurEntityVisible(e, player))) {
            double distanceSq = entity.method_5858(player);
            if (distanceSq < closestDistanceSq) {
                closestDistanceSq = distanceSq;
            }
            sample.hasThreat = true;
        }

        if (sample.hasThreat) {
            double closest = Math.sqrt(closestDistanceSq);

            // Чем ближе ближайшая сущность, тем громче
            sample.volume = computeVolume(closest);
        }
        return sample;
    }

    /* ---------- хелперы ---------- */
    private static boolean isCycleNight(class_310 client) {
        long dayTime = client.field_1687.method_8532();
        // floorMod keeps negative or very large times inside 0..23999. Night here is 13000 through
        // 22999.
        long dayProgress = Math.floorMod(dayTime, 24000L);
        return dayProgress >= 13000L && dayProgress < 23000L;
    }

    private static int computeBeatIntervalTicks(float volume) {
        /* Базовый диапазон интервалов (в тиках, 20 = 1 сек) */
        final int MIN_TICKS = 6;   // 0.30 с  – очень близко / громко
        final int MAX_TICKS = 30;  // 1.50 с  – далеко / тихо

        /* Чуть «размываем» края, чтобы не было рывков */
        final float VOL_FLOOR   = 0.25F;   // совпадает с минимально допустимой громкостью
        final float VOL_CEILING = 0.80F;   // максимум, который выдаёт computeVolume

        // Нормируем громкость ко 0..1
        float t = class_3532.method_15363(volume, VOL_FLOOR, VOL_CEILING);
        // Examples: volume 0.25 gives t 0 and 26 ticks, 0.525 gives t 0.5 and 17 ticks, 0.80 gives
        // t 1 and 8 ticks.
        t = (t - VOL_FLOOR) / (VOL_CEILING - VOL_FLOOR);    // теперь 0..1

        // Линейная интерполяция от 26 до 8 тиков (high t → меньше тиков)
        float ticks = class_3532.method_16439(t, 26.0F, 8.0F);
        return class_3532.method_15340(class_3532.method_15375(ticks), MIN_TICKS, MAX_TICKS);
    }

    /**
     * Cheap checks run first (type, alive, not removed), then the block raycast, then the view
     * cone. Line of sight is always required, and a chasing Tzalmavet also counts when it is
     * outside the cone.
     */
    private static boolean isOurEntityVisible (class_1297 entity, class_746 player) {

        boolean isTzal = entity.getClass() == TzalmavetEntity.class;
        boolean isKnown = isTzal
                || entity instanceof SamaelEntity
                || entity instanceof AzraelEntity
                || entity instanceof RahabEntity;

        if (!isKnown) return false;                  // чужая сущность
        if (!entity.method_5805() || entity.method_31481()) return false;

        /* --- 1. Если между игроком и сущностью ЕСТЬ стена – не считаем эхом --- */
        if (!hasLineOfSightToPlayer(entity, player)) return false;

        /* --- 2. Видна ли фигура на экране? --- */
        // У Тзальмавета условие прежнее — он гонится / бьёт.
        // Остальные пугают только «взглядом».
        if (isTzal) {
            if (((TzalmavetEntity) entity).isChasingClient() || playerIsLookingAt(entity, player)) return true;
        } else {
            if (playerIsLookingAt(entity, player)) return true;
        }
        return false;
    }

    /**
     * Linear in distance: 0 blocks gives 0.80, 64 gives 0.525, and 128 or more gives 0.25.
     * VOL_FLOOR and VOL_CEILING assume this range.
     */
    private static float computeVolume(double distance) {
        double factor = 1.0 - Math.min(1.0, distance / THREAT_RANGE);
        return (float)(0.25 + factor * 0.55);
    }

    private static boolean hasLineOfSightToPlayer(class_1297 entity, class_746 player) {
        // The ray runs from the entity's eye toward the player's eye, with the entity as the shape
        // context.
        class_243 from = entity.method_33571();
        class_243 to   = player.method_33571();
        class_3959 ctx = new class_3959(
                from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, entity);
        class_3965 trace = player.method_37908().method_17742(ctx);
        // Если никуда не попали ИЛИ попали прямо в блок игрока — обзор чист
        return trace.method_17783() == class_239.class_240.field_1333 ||
                trace.method_17777().equals(player.method_24515());
    }

    private static boolean playerIsLookingAt(class_1297 entity, class_746 player) {
        class_243 look = player.method_5720().method_1029();
        class_243 toEntity = entity.method_33571().method_1020(player.method_33571()).method_1029();
        return look.method_1026(toEntity) > 0.60;   // ≈ 53° в любую сторону
    }

    private static class_238 inflatedBox(class_746 player, double range) {
        return player.method_5829().method_1014(range);
    }

    /* ---------- вспомогательный датакласс ---------- */
    @Environment(EnvType.CLIENT)
    private static final class ThreatSample {
        boolean hasThreat;
        float   volume;
    }
}
