/*
 * Entry point run once when the mod loads. It registers config, content, world spawners and
 * per-tick managers, and wires them to server lifecycle, connection, chat and network events. The
 * cycle controller starts with the server and is ticked each server tick alongside the ambience,
 * ambush, God and horror managers, whose static state is reset when the server stops. Cheater mode
 * uses a confirm handshake: enablecheats records the player as pending and sends a popup, and the
 * response acts only if that entry remains. The longnight tree holds skip, trigger, summon and
 * status tools behind permission and cheat checks.
 */
package nortatro.thelongnightjar;

import nortatro.thelongnightjar.advancement.ModAdvancements;
import nortatro.thelongnightjar.block.ModBlocks;
import nortatro.thelongnightjar.config.ModConfig;
import nortatro.thelongnightjar.entity.ModEntities;
import nortatro.thelongnightjar.item.ModItems;
import nortatro.thelongnightjar.loot.ModLootTableInjectors;
import nortatro.thelongnightjar.network.ModNetworking;
import nortatro.thelongnightjar.worldgen.AzraelDomainSpawner;
import nortatro.thelongnightjar.worldgen.RahabDomainSpawner;
import nortatro.thelongnightjar.worldgen.SamaelDomainSpawner;
import nortatro.thelongnightjar.worldgen.TzalmavetGraveSpawner;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric calls onInitialize once at startup; everything else here runs later from the handlers it
 * registers.
 */
public class Thelongnightjar implements ModInitializer {
    public static final String MOD_ID = "thelongnightjar";
    public static final Logger LOGGER = LoggerFactory.getLogger("thelongnightjar");
    /**
     * UUIDs of players who ran enablecheats and have not yet answered the popup. The response
     * handler removes the entry, so each request accepts one answer. A response with no pending
     * entry, such as a second click or an unprompted packet, is ignored.
     */
    private static final Set<UUID> PENDING_CHEAT_CONFIRMATIONS = ConcurrentHashMap.newKeySet();

    @Override
    public void onInitialize() {
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
        ModSoundEvents.init();
        ModBlocks.init();
        ModItems.init();
        ModEntities.init();
        ModLootTableInjectors.init();

        TzalmavetGraveSpawner.register();
        SamaelDomainSpawner.register();
        AzraelDomainSpawner.register();
        RahabDomainSpawner.register();
        TorchWorldSanitizer.register();
        // Runs for each loaded world at the end of that world's tick, unlike the END_SERVER_TICK
        // handlers below, which run once per server tick.
        ServerTickEvents.END_WORLD_TICK.register(TorchDecayManager::tickWorld);

        // This single controller is shared by the lifecycle hooks, the tick handler, world load
        // and the commands below.
        CycleController controller = CycleController.getInstance();
        ServerLifecycleEvents.SERVER_STARTED.register(controller::start);
        // Clears static manager state so that a later server in the same process starts fresh.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            controller.stop();
            FootstepAmbienceScheduler.reset();
            EatingAmbushManager.reset();
            AmbientHorror.reset();
            GodPresence.reset();
        });
        ServerTickEvents.END_SERVER_TICK.register(controller::tick);
        ServerTickEvents.END_SERVER_TICK.register(server -> FootstepAmbienceScheduler.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(EatingAmbushManager::tick);
        ServerTickEvents.END_SERVER_TICK.register(GodPresence::tick);
        ServerTickEvents.END_SERVER_TICK.register(GodPresence::tickRandomSpawn);
        ServerTickEvents.END_SERVER_TICK.register(AmbientHorror::tick);
        ServerWorldEvents.LOAD.register((server, world) -> controller.onWorldLoad(server, world));
        // The joining player receives the current cheat state and day counter straight away.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            CheatControl.syncTo(handler.method_32311());
            CycleController.getInstance().syncDayCounter(handler.method_32311());
            // Award join advancements on a later server task
            server.execute(() -> ModAdvancements.awardOnJoin(handler.method_32311()));
        });

        // Handles the client's answer to the cheater-mode popup; the packet carries a single
        // boolean.
        ServerPlayNetworking.registerGlobalReceiver(ModNetworking.CHEAT_CONFIRM_RESPONSE,
            (server, player, handler, buf, responseSender) -> {
                // Read on the networking thread before the hand-off, so the server task captures
                // only the value and not the buffer.
                boolean accepted = buf.readBoolean();
                server.execute(() -> {
                    // Consuming the pending entry first means an answer is honoured only for a
                    // player the server actually asked, and only once.
                    if (!PENDING_CHEAT_CONFIRMATIONS.remove(player.method_5667())) {
                        return;
                    }
                    if (accepted) {
                        // enable reports false when the mode was already on, and in that case no
                        // resync is sent.
                        boolean changed = CheatControl.enable(server);
                        if (changed) {
                            player.method_43496(class_2561.method_43470("Cheater mode enabled for this world."));
                            CheatControl.syncToAll(server);
                        } else {
                            player.method_43496(class_2561.method_43470("Cheater mode already enabled."));
                        }
                    } else {
                        player.method_43496(class_2561.method_43470("Cheater mode request cancelled."));
                    }
                });
            });

        // Register chat listener for God presence
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            // Chat is forwarded only while God is present, and a null sender is skipped.
            if (GodPresence.isPresent() && sender != null) {
                GodPresence.handleChat(sender.field_13995, sender, message.method_46291().getString());
            }
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The whole longnight tree requires permission level 2. cheatGate adds a per-world
            // cheater-mode check to every subcommand except enablecheats.
            LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("longnight")
                .requires(source -> source.method_9259(2));
            // Evaluated each time a node is checked, so enabling cheater mode opens the gated
            // commands without re-registering.
            Predicate<class_2168> cheatGate = src -> CheatControl.isEnabled(src.method_9211());

            // A player is asked to confirm through the popup, and the mode is enabled later by the
            // response handler. Any other source, such as the console, enables it at once and gets
            // 0 if it was already on.
            root.then(class_2170.method_9247("enablecheats").executes(context -> {
                class_1297 sourceEntity = context.getSource().method_9228();
                if (sourceEntity instanceof class_3222 player) {
                    // Added before the request is sent, so a fast response still finds the entry.
                    PENDING_CHEAT_CONFIRMATIONS.add(player.method_5667());
                    ModNetworking.sendCheatConfirmRequest(player);
                    context.getSource().method_9226(() -> class_2561.method_43470("Confirm cheater mode in the popup."), false);
                    return 1;
                }
                boolean changed = CheatControl.enable(context.getSource().method_9211());
                if (changed) {
                    context.getSource().method_9226(() -> class_2561.method_43470("Cheater mode enabled for this world."), true);
                    CheatControl.syncToAll(context.getSource().method_9211());
                    return 1;
                }
                context.getSource().method_9213(class_2561.method_43470("Cheater mode already enabled in this world."));
                return 0;
            }));

            root.then(class_2170.method_9247("skip_night")
                .requires(cheatGate)
                .executes(context -> {
                    boolean skipped = controller.skipNight(context.getSource().method_9211());
                    if (skipped) {
                        context.getSource().method_9226(() -> class_2561.method_43470("Night skipped; dawn approaches."), true);
                        return 1;
                    } else {
                        context.getSource().method_9213(class_2561.method_43470("Cannot skip night right now."));
                        return 0;
                    }
                }));

            root.then(class_2170.method_9247("skip_day")
                .requires(cheatGate)
                .executes(context -> {
                    boolean skipped = controller.skipDay(context.getSource().method_9211());
                    if (skipped) {
                        context.getSource().method_9226(() -> class_2561.method_43470("Day skipped; night draws near."), true);
                        return 1;
                    } else {
                        context.getSource().method_9213(class_2561.method_43470("Cannot skip day right now."));
                        return 0;
                    }
                }));

            root.then(class_2170.method_9247("footstep")
                .requires(cheatGate)
                .executes(context -> {
                    int ticks = FootstepAmbienceScheduler.forceWithinTwentySeconds();
                    // Whole seconds, floored at 1, so a delay under 20 ticks reads ~1s rather than
                    // ~0s; 400 ticks reads ~20s.
                    long seconds = Math.max(1L, ticks / 20);
                    context.getSource().method_9226(() -> class_2561.method_43470("Ambient footsteps scheduled within ~" + seconds + "s."), false);
                    return 1;
                }));

            root.then(class_2170.method_9247("footstep_now")
                .requires(cheatGate)
                .executes(context -> {
                    boolean played = FootstepAmbienceScheduler.triggerImmediately(context.getSource().method_9211());
                    if (played) {
                        context.getSource().method_9226(() -> class_2561.method_43470("Triggered distant footsteps."), true);
                        return 1;
                    } else {
                        context.getSource().method_9213(class_2561.method_43470("No players available to hear footsteps right now."));
                        return 0;
                    }
                }));

            root.then(class_2170.method_9247("footstep_status")
                .requires(cheatGate)
                .executes(context -> {
                    int ticks = FootstepAmbienceScheduler.ticksUntilNextEvent();
                    // Floored at 0, so a negative tick count never shows as negative seconds; 39
                    // ticks reads ~1s.
                    long seconds = Math.max(0L, ticks / 20);
                    context.getSource().method_9226(() -> class_2561.method_43470("Next ambient footsteps in ~" + seconds + "s."), false);
                    return 1;
                }));

            root.then(class_2170.method_9247("ambush")
                .requires(cheatGate)
                .executes(context -> {
                    // This form arms the player running the command. The targets form below passes
                    // every selected player and uses the returned count as the command result.
                    class_3222 player = context.getSource().method_9207();
                    EatingAmbushManager.armAmbush(player);
                    context.getSource().method_9226(() -> class_2561.method_43470("Ambush armed for " + player.method_5477().getString() + ". Next bite will hurt."), true);
                    return 1;
                })
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                    .requires(cheatGate)
                    .executes(context -> {
                        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
                        int count = EatingAmbushManager.armAmbush(targets);
                        context.getSource().method_9226(() -> class_2561.method_43470("Armed ambush for " + count + " player(s). Next bites will hurt."), true);
                        return count;
                    })));

            // spawn and despawn sit under the gated god node, so they need cheater mode too.
            root.then(class_2170.method_9247("god")
                .requires(cheatGate)
                .then(class_2170.method_9247("spawn").executes(ctx -> {
                    GodPresence.ensurePresent(ctx.getSource().method_9211());
                    return 1;
                }))
                .then(class_2170.method_9247("despawn").executes(ctx -> {
                    GodPresence.ensureAbsent(ctx.getSource().method_9211());
                    return 1;
                })));

            // Each summon command reports failure and returns 0 when its spawn helper returns
            // null.
            root.then(class_2170.method_9247("tzalmavet")
                .requires(cheatGate)
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    if (ModEntities.spawnAround(player) == null) {
                        context.getSource().method_9213(class_2561.method_43470("Failed to summon Tzalmavet."));
                        return 0;
                    }
                    context.getSource().method_9226(() -> class_2561.method_43470("Tzalmavet answers the call."), true);
                    return 1;
                }));

            root.then(class_2170.method_9247("samael")
                .requires(cheatGate)
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    if (ModEntities.spawnAroundSamael(player) == null) {
                        context.getSource().method_9213(class_2561.method_43470("Failed to summon Samael."));
                        return 0;
                    }
                    context.getSource().method_9226(() -> class_2561.method_43470("Samael answers the call."), true);
                    return 1;
                }));

            root.then(class_2170.method_9247("azrael")
                .requires(cheatGate)
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    if (ModEntities.spawnAroundAzrael(player) == null) {
                        context.getSource().method_9213(class_2561.method_43470("Failed to summon Azrael."));
                        return 0;
                    }
                    context.getSource().method_9226(() -> class_2561.method_43470("Azrael answers the call."), true);
                    return 1;
                }));

            root.then(class_2170.method_9247("rahab")
                .requires(cheatGate)
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    if (ModEntities.spawnAroundRahab(player) == null) {
                        context.getSource().method_9213(class_2561.method_43470("Failed to summon Rahab."));
                        return 0;
                    }
                    context.getSource().method_9226(() -> class_2561.method_43470("Rahab answers the call."), true);
                    return 1;
                }));

            root.then(class_2170.method_9247("debug")
                .requires(cheatGate)
                .executes(context -> {
                    CycleController.CycleStatus status = controller.getStatus();
                    // A null status is reported as an inactive controller instead of being
                    // formatted.
                    if (status == null) {
                        context.getSource().method_9213(class_2561.method_43470("Cycle controller is not active."));
                        return 0;
                    }
                    // Ticks become m:ss at 20 ticks a second: 2500 ticks is 125 seconds, shown as
                    // 2:05 with %02d padding the seconds.
                    long ticksRemaining = status.getTicksRemaining();
                    long secondsRemaining = ticksRemaining / 20L;
                    long minutes = secondsRemaining / 60L;
                    long seconds = secondsRemaining % 60L;
                    String currentLabel = status.isCurrentPhaseDay() ? "Day" : "Night";
                    String nextLabel = status.isNextPhaseDay() ? "Day" : "Night";
                    String message = String.format("Current: %s (%s). Next: %s (%s) in %d:%02d (%d ticks).",
                        status.getCurrentPhaseName(), currentLabel, status.getNextPhaseName(), nextLabel,
                        minutes, seconds, ticksRemaining);
                    context.getSource().method_9226(() -> class_2561.method_43470(message), false);
                    return 1;
                }));

            dispatcher.register(root);

            // Registered as a separate root with no requires, so any source may run it. It also
            // omits the next phase name that debug shows.
            dispatcher.register(class_2170.method_9247("longnight_time")
                .executes(context -> {
                    CycleController.CycleStatus status = controller.getStatus();
                    if (status == null) {
                        context.getSource().method_9213(class_2561.method_43470("Cycle controller is not active."));
                        return 0;
                    }
                    long ticksRemaining = status.getTicksRemaining();
                    long secondsRemaining = ticksRemaining / 20L;
                    long minutes = secondsRemaining / 60L;
                    long seconds = secondsRemaining % 60L;
                    String currentLabel = status.isCurrentPhaseDay() ? "Day" : "Night";
                    String nextLabel = status.isNextPhaseDay() ? "Day" : "Night";
                    String message = String.format("%s (%s) now. %s in %d:%02d (%d ticks).",
                        status.getCurrentPhaseName(), currentLabel, nextLabel, minutes, seconds, ticksRemaining);
                    context.getSource().method_9226(() -> class_2561.method_43470(message), false);
                    return 1;
                }));
        });
    }
}
