/*
 * Checks God's chat presence. Spawn and despawn commands, GodPresence.ensurePresent and a
 * ten-minute limit decide whether God is present. While God is present, a chat line that matches a
 * keyword gets one reply after a delay, and further lines are ignored while a cooldown runs.
 * Broken seals change what God says. ask() wraps one question and its wait, so each reply can be
 * checked on its own.
 */
package nortatro.thelongnightjar;

import static nortatro.thelongnightjar.Hosted.count;
import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import example.Log;

import org.junit.jupiter.api.Test;

/** Job 9: God's presence and replies. */
class GodTest {
    /** Says a line, waits out the reply delay and the cooldown, and returns God's reply or "". */
    private static String ask(String text) {
        // The log is cleared so that only the reply to this line can be found.
        Log.clear();
        run("say " + text, "tick 60");
        // The first God line found is returned, or "" when no keyword matched.
        return Log.lines().stream().filter(l -> l.startsWith("[chat] <God> ")).findFirst().orElse("");
    }

    @Test
    void godComesRepliesOneAtATimeAfterADelayAndLeaves() {
        fresh();
        // Before God has joined, a line in chat gets no reply even after 40 ticks.
        run("console longnight enablecheats", "say hello", "tick 40");
        assertFalse(logged("<God>"));
        // 29 ticks after the questions nothing has been said, so the reply lands on the 30th tick,
        // the "tick" that follows.
        run("/longnight god spawn", "say hello god", "say who are you", "tick 29");
        assertTrue(logged("[chat] God joined the game."));
        assertFalse(logged("<God>"));
        run("tick", "say who are you", "tick 40");
        // Only the greeting to "hello god" is answered; the two later questions fall inside the
        // delay or the cooldown.
        assertEquals(1, count("[chat] <God> "));
        assertTrue(logged("[chat] <God> Greetings, Player. You have met Tzalmavet, I presume?"));
        assertTrue(ask("who are you").contains("I am the one who sent these angels upon you..."));
        Log.clear();
        run("/longnight god despawn", "say who are you", "tick 40");
        assertTrue(logged("[chat] God left the game."));
        assertFalse(logged("<God>"));
    }

    @Test
    void repliesFollowTheKeywordOrderAndTheBrokenSeals() {
        ExampleHost host = fresh();
        // God's state is kept per JVM: the tick of a reply in an earlier world still holds the cooldown.
        run("tick 1000");
        GodPresence.ensurePresent(host.server());
        // The line also mentions angels, yet the help reply is chosen, which shows that keywords
        // are checked in a fixed order.
        assertTrue(ask("help me survive the angels").contains("Tzalmavet guides to graves."));
        assertTrue(ask("is this death?").contains("The Angel of Death does not chase."));
        assertTrue(ask("Why are the angels here").contains("You will understand after the first night ends."));
        // A line with no keyword gets no reply.
        assertEquals("", ask("the weather is fine"));
        SealTracker.get(host.server().method_30002()).breakRahabSeal(host.server(), host.player());
        // Waits out the cooldown left by the seal's own God line before asking again.
        run("tick 60");
        assertTrue(ask("is this death?").contains("One seal broken. You think yourself powerful? Three remain."));
        assertTrue(ask("hello").contains("Player. Slayer of my angels."));
    }

    @Test
    void presenceEndsAfterTenMinutesAndDropsAQueuedReply() {
        ExampleHost host = fresh();
        GodPresence.ensurePresent(host.server());
        // 11980 + 19 = 11999 ticks, so God is still present; the next tick, 12000 (ten minutes),
        // ends the presence. The question asked at 11980 would only be answered after that, so its
        // reply is dropped.
        run("tick 11980", "say hello god", "tick 19");
        assertTrue(GodPresence.isPresent());
        run("tick");
        assertFalse(GodPresence.isPresent());
        assertTrue(logged("[chat] God left the game."));
        run("tick 40");
        assertFalse(logged("<God>"));
    }
}
