/*
 * Checks the join and death listeners against a started server. A ban in list.yml refuses the
 * login and shows the ban's end, while an expired tempban lets the player in. A death becomes a
 * kick a few ticks later, subject to the onKill flags, the ignore list and BanTime. Because the
 * kick is scheduled, tests wait with await or a sleep instead of reading the output of the hit
 * itself.
 */
package de.Galderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Join refuses banned players; Kill bans players who die.
 */
class ListenerTest extends ServerTest {

    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void aBannedPlayerIsRefusedUntilTheBanEnds() throws Exception {
        run("hc ban Alice", "hc tempban Bob 5");
        assertTrue(run("join Alice").contains("Alice could not log in: §cHardcore §8❘ §7You were thrown out of the project! \n Unban: Permanent"));
        String out = run("join Bob");
        assertTrue(out.startsWith("Bob could not log in: §cHardcore §8❘ §7You were thrown out of the project! \n Unban: "), out);
        // A tempban shows a concrete end instead of Permanent.
        assertFalse(out.contains("Permanent"));

        set("list.yml", uuid("Bob"), System.currentTimeMillis() - 1);
        // An end one millisecond in the past counts as expired, so Bob gets in and is dropped from
        // Players.
        assertTrue(run("join Bob").contains("Bob joined the game."));
        assertEquals(List.of(uuid("Alice")), yaml("list.yml").getList("Players"));
    }

    @Test
    void aDeathBansThePlayer3TicksLater() throws Exception {
        run("join Alice");
        // The hit prints only the death; the kick arrives later, so await polls the log for it.
        assertEquals("Alice died.\n", run("hit Alice ZOMBIE 25"));
        assertTrue(await("Alice was kicked: ").contains("Unban: Permanent"));
        assertEquals(List.of(uuid("Alice")), yaml("list.yml").getList("Players"));
    }

    @Test
    void ignoredMobsAndSwitchedOffFlagsBanNoOne() throws Exception {
        set("config.yml", "ban.event.onKill.onPlayerKill", false);
        run("join Alice", "join Bob", "hit Alice CREEPER 25");
        // The sleep leaves time for any delayed kick to show up before the log is checked.
        Thread.sleep(300);
        assertFalse(log().contains("was kicked"));
        // Bob's death comes within the 3 ticks after Alice's and must not change how hers is judged.
        run("hit Alice Bob 15", "hit Alice Bob 5", "hit Bob CREEPER 25");
        // Alice dies to Bob while onPlayerKill is off, and Bob dies to the ignored CREEPER, so
        // neither death may lead to a kick.
        Thread.sleep(300);
        assertFalse(log().contains("was kicked"));
        assertEquals(List.of(), yaml("list.yml").getList("Players"));
    }

    @Test
    void aPositiveBanTimeBansUntilThatManyMinutesFromNow() throws Exception {
        set("config.yml", "ban.event.onKill.BanTime", 10);
        run("join Alice");
        long before = System.currentTimeMillis();
        run("hit Alice SKELETON 20");
        assertFalse(await("Alice was kicked: ").contains("Permanent"));
        long end = yaml("list.yml").getLong(uuid("Alice"));
        // BanTime 10 means ten minutes, which is 600_000 ms, bracketed by the clock before the hit
        // and the clock after the file is read.
        assertTrue(end >= before + 600_000 && end <= System.currentTimeMillis() + 600_000, "end " + end);
    }
}
