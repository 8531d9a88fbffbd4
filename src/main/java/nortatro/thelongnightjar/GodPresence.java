/*
 * Runs a chat participant called God that joins, answers player chat with keyword-matched lines
 * and leaves, all through broadcast messages. tickRandomSpawn may bring it in when the overworld's
 * method_23886 check passes and 36000 ticks have passed since the last leave. tick ends the
 * presence after 12000 ticks and sends any queued reply. handleChat picks at most one reply per
 * message and queues it 30 ticks ahead, refusing chat while a reply waits or within 30 ticks of
 * the last send. Broken seals, spawn stage and first-night status shape several replies, and all
 * state is static.
 */
package nortatro.thelongnightjar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GodPresence {
    private static final Logger LOGGER = LoggerFactory.getLogger("GodPresence");
    /**
     * 10 × 20 × 60 = 12000 ticks.
     */
    private static final long PRESENCE_DURATION = 10L * 20L * 60L; // 10 minutes @ 20 TPS
    /**
     * 36000 ticks must pass after a leave before tickRandomSpawn rolls again.
     */
    private static final long RESPAWN_COOLDOWN = 30L * 20L * 60L; // 30 minutes @ 20 TPS

    private static boolean present;
    /**
     * Tick of the last sent reply; 0 means none yet, which the cooldown check treats as no
     * cooldown.
     */
    private static long lastReplyTick = 0;
    /**
     * At most one reply waits here; while it is set, further chat is ignored rather than queued.
     */
    private static class_2561 pendingReply = null;
    private static long pendingSendTick = 0;
    /**
     * Server tick at join, used by tick to expire the presence.
     */
    private static long spawnTick = 0;
    /**
     * Server tick of the last leave; 0 skips the respawn cooldown.
     */
    private static long lastDespawnTick = 0;

    private GodPresence() {}

    public static void ensurePresent(MinecraftServer server) {
        // Repeat calls change nothing, so a second join message is never broadcast.
        if (present) {
            LOGGER.debug("God already present; skipping spawn");
            return;
        }

        class_3218 overworld = server.method_30002();
        // Without an overworld nothing changes, so present stays false and a later call can retry.
        if (overworld == null) {
            LOGGER.warn("Cannot spawn God: overworld is null");
            return;
        }

        // Only a join message is broadcast; no player entity is spawned
        server.method_3760().method_43514(
            class_2561.method_43470("God joined the game.").method_27692(class_124.field_1054),
            false
        );

        LOGGER.info("God spawned and added to tablist.");
        present = true;
        spawnTick = server.method_3780();
    }

    public static void ensureAbsent(MinecraftServer server) {
        if (!present) {
            LOGGER.debug("God not present; skipping despawn");
            return;
        }

        server.method_3760().method_43514(
            class_2561.method_43470("God left the game.").method_27692(class_124.field_1054),
            false
        );

        LOGGER.info("God removed from tablist.");
        present = false;
        spawnTick = 0;
        // Dropping the queued reply keeps it from appearing after the leave message; lastReplyTick
        // is kept, so the chat cooldown still counts after a rejoin.
        pendingReply = null;
        pendingSendTick = 0;
        // Starts the RESPAWN_COOLDOWN window checked in tickRandomSpawn.
        lastDespawnTick = server.method_3780();
    }

    /** Clears the static state, so a server started later in this process begins with God absent. */
    static void reset() {
        present = false;
        lastReplyTick = 0;
        pendingReply = null;
        pendingSendTick = 0;
        spawnTick = 0;
        lastDespawnTick = 0;
    }

    public static boolean isPresent() {
        return present;
    }

    /**
     * Matches the message against keyword groups and queues at most one reply; sending happens
     * later in tick.
     */
    public static void handleChat(MinecraftServer server, class_3222 sender, String raw) {
        if (!present) {
            return;
        }

        long now = server.method_3780();
        // Only one reply can be queued; chat arriving meanwhile is dropped.
        if (pendingReply != null) {
            return;
        }
        // Measured from the last send; with the 30-tick send delay, consecutive replies go out at
        // least 60 ticks apart.
        if (lastReplyTick > 0 && now - lastReplyTick < 30) { // 1.5 seconds cooldown
            return;
        }

        // Stage shapes only the greeting, survival and why replies; first-night status only the
        // why reply.
        int stage = CycleController.getInstance().getSpawnStage();
        boolean firstNightDone = CycleController.getInstance().hasFirstNightCompleted();
        class_3218 overworld = server.method_30002();
        // Without an overworld the seal count is 0, so the seal branch below cannot fire.
        SealTracker sealTracker = overworld != null ? SealTracker.get(overworld) : null;
        int brokenSeals = sealTracker != null ? sealTracker.getBrokenSealCount() : 0;

        String msg = normalizeForMatch(raw);
        // Padding with spaces makes phrase checks respect word edges, e.g. " who are you " does
        // not match inside "whoever are you".
        String padded = " " + msg + " ";
        Set<String> tokens = tokenize(msg);

        // Branches are tried in order and the first match wins, so "hi, who are you?" gets a
        // greeting and "no thanks" gets the thanks line rather than a denial.
        class_2561 reply = null;

        // Seal talk wins only once a seal is broken; with none broken, "death" falls through to
        // the Azrael line further down.
        if (brokenSeals > 0 && hasAny(tokens, "seal", "seals", "kill", "killed", "death", "die", "died")) {
            reply = getSealAwareResponse(brokenSeals, sealTracker);
        } else if (hasAny(tokens, "hello", "hi", "hey")) {
            reply = getGreetingResponse(stage, sender.method_5477().getString(), brokenSeals);
        } else if (hasAny(tokens, "help") && hasAny(tokens, "survive", "survival", "angel", "angels")) {
            reply = getSurvivalHint(stage);
        } else if (hasAny(tokens, "tzalmavet", "shadow", "shadows", "grave", "graves")) {
            reply = class_2561.method_43470("The Shadow of Death walks the graves. Do not meet his gaze for long, lest he guide you to your own.");
        } else if (hasAny(tokens, "samael", "venom", "flower", "flowers", "thorn", "thorns", "meadow")) {
            reply = class_2561.method_43470("The Venom of God blooms in false beauty. The thorns will cut you. The meadow will lull you. Keep moving.");
        } else if (hasAny(tokens, "azrael", "death")) {
            reply = class_2561.method_43470("The Angel of Death does not chase. He waits. Every portal is an exit and an entrance. Choose wisely.");
        } else if (hasAny(tokens, "rahab", "depths", "deep", "water", "ocean", "sea", "magma")) {
            reply = class_2561.method_43470("Rahab breathes in the depths. The water listens. The magma watches. Surface only when you must.");
        } else if (hasAny(tokens, "stare", "look", "eyes", "eye", "gaze")) {
            reply = class_2561.method_43470("They observe because that is their purpose. But if you stare back... if you truly acknowledge them... there is no return.");
        } else if (hasAny(tokens, "why") && hasAny(tokens, "angel", "angels", "here", "sent")) {
            reply = getWhyResponse(stage, firstNightDone);
        } else if (hasAny(tokens, "stop", "end", "enough")) {
            reply = stopEnd(random(server));
        } else if (hasAny(tokens, "bed", "skip", "sleep", "sleeping")) {
            reply = sleepSkip(random(server));
        } else if (hasAny(tokens, "help")) {
            reply = genericHelp(random(server));
        } else if (hasAny(tokens, "who") || padded.contains(" what are you ") || padded.contains(" who are you ")) {
            reply = class_2561.method_43470("I am the one who sent these angels upon you... And I will send more...");
        } else if (hasAny(tokens, "where")) {
            reply = class_2561.method_43470("I am everywhere. I am the night. I am the day. I am the space between.");
        } else if (hasAny(tokens, "when")) {
            reply = class_2561.method_43470("I am always here. Time bends, but I remain constant.");
        } else if (hasAny(tokens, "how")) {
            reply = class_2561.method_43470("I have no form. I have no body. I am the pattern behind the darkness.");
        } else if (hasAny(tokens, "why")) {
            reply = class_2561.method_43470("For you have forsaken me, I have forsaken you...");
        } else if (hasAny(tokens, "goodbye", "bye") || padded.contains(" see you ")) {
            reply = class_2561.method_43470("Until the next night, " + sender.method_5477().getString() + ".");
        } else if (padded.contains(" thank you ") || hasAny(tokens, "thanks")) {
            reply = class_2561.method_43470("Do not thank me yet. The night is long.");
        } else if (hasAny(tokens, "sorry", "apologize", "apology")) {
            reply = class_2561.method_43470("Words change nothing. Only endurance matters now.");
        } else if (hasAny(tokens, "no", "not", "never")) {
            reply = denial(random(server));
        }

        // No match leaves reply null, so nothing is queued and no cooldown or pending state
        // changes.
        if (reply != null) {
            pendingReply = class_2561.method_43470("<God> ").method_10852(vary(server, reply));
            // tick sends it once the server tick reaches now + 30.
            pendingSendTick = now + 30;
            LOGGER.debug("Queued God reply for tick {}", pendingSendTick);
        }
    }

    private static String normalizeForMatch(String raw) {
        // Normaliza: lowercase, sin rayas y elimina signos alrededor de palabras.
        String s = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        // Locale.ROOT keeps lowercasing independent of the default locale; runs of anything but
        // letters, digits and apostrophes become one space, e.g. "Hello, God!!" becomes "hello
        // god", and "god's" stays a single token.
        s = s.replaceAll("[^\\p{L}\\p{N}']+", " ");
        return s.trim();
    }

    private static Set<String> tokenize(String normalized) {
        if (normalized == null || normalized.isBlank()) {
            return Set.of();
        }
        // Splitting a trimmed, non-blank string yields no empty tokens; repeated words collapse in
        // the set.
        return new HashSet<>(Arrays.asList(normalized.split("\\s+")));
    }

    /**
     * Matches whole tokens only, so plural and variant forms must be listed explicitly.
     */
    private static boolean hasAny(Set<String> tokens, String... words) {
        for (String w : words) {
            if (tokens.contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static class_2561 vary(MinecraftServer server, class_2561 core) {
        class_5819 random = random(server);
        // A roll from method_43057 below 0.7 returns the reply unchanged; otherwise one of five
        // tails is appended in class_124.field_1063 style.
        if (random.method_43057() < 0.7f) {
            return core;
        }

        String[] tails = new String[]{
            " Listen carefully.",
            " Remember this.",
            " Do not pretend you did not hear me.",
            " The night keeps receipts.",
            " You are being observed."
        };
        String tail = tails[random.method_43048(tails.length)];
        // The reply and then the tail are appended to the component from method_43473.
        return class_2561.method_43473()
            .method_10852(core)
            .method_10852(class_2561.method_43470(tail).method_27692(class_124.field_1063));
    }

    private static class_5819 random(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        // Prefers the overworld's random source and falls back to class_5819.method_43047 when the
        // overworld is missing.
        return overworld != null ? overworld.method_8409() : class_5819.method_43047();
    }

    private static class_2561 getGreetingResponse(int stage, String playerName, int brokenSeals) {
        // Broken seals outrank the stage: 3 or more gives one line, 1 or 2 another, and only 0
        // reaches the stage switch, where stages outside 1 to 4 get a plain greeting.
        if (brokenSeals >= 3) {
            return class_2561.method_43470(playerName + ". You dare greet me after what you've done?").method_27692(class_124.field_1079);
        } else if (brokenSeals > 0) {
            return class_2561.method_43470(playerName + ". Slayer of my angels. I am watching you more closely now.").method_27692(class_124.field_1065);
        }

        return switch (stage) {
            case 1 -> class_2561.method_43470("Greetings, " + playerName + ". You have met Tzalmavet, I presume?");
            case 2 -> class_2561.method_43470("Greetings, " + playerName + ". Two of my angels walk now. Do you see them?");
            case 3 -> class_2561.method_43470("Greetings, " + playerName + ". Three watch over you. How kind of me.");
            case 4 -> class_2561.method_43470("Greetings, " + playerName + ". All four are present. The night is complete.");
            default -> class_2561.method_43470("Greetings, " + playerName + ".");
        };
    }

    private static class_2561 getSealAwareResponse(int brokenSeals, SealTracker tracker) {
        // Reached only with brokenSeals > 0, which needs a non-null tracker; all seals broken
        // overrides the count, and counts outside 1 to 3 get the default line.
        if (tracker.areAllSealsBroken()) {
            return class_2561.method_43470("You have broken all four seals. Come. Find me. Let us end this.")
                .method_27695(class_124.field_1076, class_124.field_1056);
        }

        return switch (brokenSeals) {
            case 1 -> class_2561.method_43470("One seal broken. You think yourself powerful? Three remain.").method_27695(class_124.field_1079, class_124.field_1056);
            case 2 -> class_2561.method_43470("Two seals broken. The balance shifts. But you cannot stop what is coming.").method_27695(class_124.field_1079, class_124.field_1056);
            case 3 -> class_2561.method_43470("Three seals broken. One angel remains. After that... you face me.").method_27695(class_124.field_1079, class_124.field_1056);
            default -> class_2561.method_43470("The seals hold my angels in this world. Break them all, if you dare.").method_27695(class_124.field_1079, class_124.field_1056);
        };
    }

    private static class_2561 getSurvivalHint(int stage) {
        return switch (stage) {
            case 1 -> class_2561.method_43470("Tzalmavet guides to graves. Do not linger in his gaze. Move with purpose.");
            case 2 -> class_2561.method_43470("Samael's beauty is deception. The flowers cut. The meadow traps. Trust nothing that blooms at night.");
            case 3 -> class_2561.method_43470("Azrael waits in the emptiness. His domain is loneliness itself. Do not seek his portals unless ready.");
            case 4 -> class_2561.method_43470("Rahab listens in the depths. Every breath reveals you. Stay quiet. Stay moving. Stay alive.");
            default -> class_2561.method_43470("Endure. That is all I can tell you.");
        };
    }

    private static class_2561 genericHelp(class_5819 random) {
        String[] lines = new String[]{
            "Endure. Dawn will come... eventually.",
            "Do not waste breath begging. Spend it surviving.",
            "You want help. I want truth. The night will extract it.",
            "Run, hide, pray—call it whatever helps you move."
        };
        return class_2561.method_43470(lines[random.method_43048(lines.length)]);
    }

    private static class_2561 stopEnd(class_5819 random) {
        String[] lines = new String[]{
            "This continues until you understand. Or until you break.",
            "You do not negotiate the night. You endure it.",
            "There is no \"end\" you can ask for—only one you can reach."
        };
        return class_2561.method_43470(lines[random.method_43048(lines.length)]);
    }

    private static class_2561 denial(class_5819 random) {
        String[] lines = new String[]{
            "Denial will not save you.",
            "Say \"no\" all you like. The night does not listen.",
            "Refusal is just another kind of prayer."
        };
        return class_2561.method_43470(lines[random.method_43048(lines.length)]);
    }

    private static class_2561 sleepSkip(class_5819 random) {
        String[] lines = new String[]{
            "You tried to flee what I made for you. Sleep will not pardon you.",
            "You cannot outrun the night by closing your eyes.",
            "The bed is a lie. The night will find you anyway."
        };
        return class_2561.method_43470(lines[random.method_43048(lines.length)]);
    }

    private static class_2561 getWhyResponse(int stage, boolean firstNightDone) {
        // Before the first night completes, the stage is ignored.
        if (!firstNightDone) {
            return class_2561.method_43470("You will understand after the first night ends. If you survive it.");
        }

        return switch (stage) {
            case 1 -> class_2561.method_43470("One angel, to remind you that death walks beside you always.");
            case 2 -> class_2561.method_43470("Two angels, to show you that beauty and death are intertwined.");
            case 3 -> class_2561.method_43470("Three angels, to teach you that loneliness is inevitable.");
            case 4 -> class_2561.method_43470("Four angels, to reveal that chaos lurks beneath all order. This is the complete lesson.");
            default -> class_2561.method_43470("Because you needed to remember what the night truly is.");
        };
    }

    public static void tick(MinecraftServer server) {
        if (present) {
            long now = server.method_3780();
            // Expiry is checked first; e.g. with spawnTick 1000 the presence ends at tick 13000
            // and tick returns without sending.
            long timePresent = now - spawnTick;

            // Expiry returns at once; ensureAbsent drops a queued reply, so none follows the leave
            // message.
            if (timePresent >= PRESENCE_DURATION) {
                ensureAbsent(server);
                return;
            }
        }

        // A reply queued by handleChat waits until now reaches pendingSendTick.
        if (pendingReply == null) {
            return;
        }

        long now = server.method_3780();
        if (now < pendingSendTick) {
            return;
        }

        server.method_3760().method_43514(pendingReply, false);
        // Recording the send time starts the 30-tick chat cooldown in handleChat.
        lastReplyTick = now;
        pendingReply = null;
        pendingSendTick = 0;
    }

    public static void tickRandomSpawn(MinecraftServer server) {
        if (present) {
            return;
        }

        // A lastDespawnTick of 0 means no leave since start or reset, so no cooldown applies.
        if (lastDespawnTick > 0L) {
            long now = server.method_3780();
            long timeSinceDespawn = now - lastDespawnTick;
            if (timeSinceDespawn < RESPAWN_COOLDOWN) {
                return;
            }
        }

        class_3218 overworld = server.method_30002();
        // No roll without an overworld or while its method_23886 check is false.
        if (overworld == null || !overworld.method_23886()) {
            return;
        }

        // Each call draws one value from the overworld's random source and joins only when it is
        // below 0.00025.
        if (overworld.method_8409().method_43057() < 0.00025f) {
            ensurePresent(server);
        }
    }
}
