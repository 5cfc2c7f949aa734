/*
 * Drives /hc and /hardcore through console lines and checks both the printed text and what ends up
 * in list.yml and config.yml. ServerTest's BeforeEach empties the plug-in folder first, and then
 * this class's BeforeEach starts the server, so every case begins with default files. The web
 * server from ServerTest resolves only Alice and Bob, which is why Nobody cannot be found.
 */
package de.Galderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /hc and /hardcore: help, ban, tempban, unban, list and ignoreMob.
 */
class CommandTest extends ServerTest {

    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void helpIsShownForNoTooManyOrUnknownArgumentsAndOnlyWithThePermission() {
        // The four lines cover no arguments, too many arguments, an unknown subcommand and
        // ignoreMob without its arguments. Each must print the help, whose usage lines repeat the
        // alias typed as the first word.
        for (String line : new String[]{"hc", "hardcore ban Alice Bob", "hc kick Alice", "hc ignoreMob"}) {
            String out = run(line);
            assertTrue(out.contains("§ePlugin by SampleDev"), line);
            assertTrue(out.contains("§bDiscord§7: §fhttps://example.org/discord"), line);
            assertTrue(out.contains("/" + line.split(" ")[0] + " tempban [Player] [time (min)]"), line);
        }
        // Bob joins without op, so his command prints only the no-permission line, prefixed with
        // his name.
        run("join Bob");
        assertEquals("[Bob] §cHardcore §8❘ §7§cYou have no rights for this!\n", run("as Bob hc list"));
    }

    @Test
    void banKicksAnOnlinePlayerForGood() {
        run("join Alice");
        String out = run("hc ban Alice");
        assertTrue(out.contains("§fAlice §7is now banned."));
        assertTrue(out.contains("Alice was kicked: §cHardcore §8❘ §7You were thrown out of the project! \n Unban: Permanent"));
        assertTrue(out.contains("§fAlice §7is thrown out of the project!"));
        // A permanent ban is kept as the UUID in Players plus the end time 0 under the UUID key.
        assertEquals(List.of(uuid("Alice")), yaml("list.yml").getList("Players"));
        assertEquals(0, yaml("list.yml").getLong(uuid("Alice")));
        assertTrue(run("hc ban Alice").contains("§fAlice §7is already banned."));
        assertTrue(run("hc ban Nobody").contains("§fNobody §7could not be found."));
    }

    @Test
    void tempbanStoresTheEndAndUnbanVoidsIt() {
        assertTrue(run("hc tempban Bob").contains("/hc tempban [Player] [time (min)]"));
        assertTrue(run("hc tempban Bob five").contains("/hc tempban [Player] §c§l[time (min)]"));
        assertTrue(run("hc tempban Bob 0").contains("/hc tempban [Player] §c§l[time > 0]"));
        long before = System.currentTimeMillis();
        assertTrue(run("hc tempban Bob 5").contains("§fbob §7is thrown out of the project!"));
        long end = yaml("list.yml").getLong(uuid("Bob"));
        // Five minutes is 300_000 ms, so the stored end must lie between the clock before the
        // command plus 300_000 and the clock after it plus 300_000.
        assertTrue(end >= before + 300_000 && end <= System.currentTimeMillis() + 300_000, "end " + end);
        assertEquals(List.of(uuid("Bob")), yaml("list.yml").getList("Players"));

        assertTrue(run("hc unban Bob").contains("§fBob §7is now unbanned."));
        assertEquals(List.of(), yaml("list.yml").getList("Players"));
        // Unban keeps the UUID key with -1 rather than removing it, and a second unban then
        // reports that no ban was found.
        assertEquals(-1, yaml("list.yml").getLong(uuid("Bob")));
        assertTrue(run("hc unban Bob").contains("§fBob §7could not be found."));
    }

    @Test
    void listPrintsTheBannedPlayersByName() {
        // With nobody banned, the list shows a struck-through placeholder line.
        assertTrue(run("hc list").contains("- §c§m----"));
        run("hc ban Alice", "hc tempban Bob 5");
        String out = run("hc list");
        // Names come back in the order they were banned, each on its own prefixed line.
        assertTrue(out.contains("Bannd-Players:\n§cHardcore §8❘ §7- §fAlice\n§cHardcore §8❘ §7- §fBob\n"), out);
    }

    @Test
    void ignoreMobEditsTheListByEntityName() {
        // Mob names are matched ignoring case and stored in upper case, after the default CREEPER.
        assertTrue(run("hc ignoreMob add zombie").contains("- §fCREEPER\n§cHardcore §8❘ §7- §fZOMBIE"));
        run("hc ignoreMob remove Creeper");
        assertEquals(List.of("ZOMBIE"), yaml("config.yml").getList("ban.event.onKill.ignoreMobKill"));
        assertTrue(run("hc ignoreMob list").contains("- §fZOMBIE"));
        // dragon is no EntityType constant, so it is refused by name.
        assertTrue(run("hc ignoreMob add dragon").contains("§cdragon§r §fcould not be found."));
        // Removing the last entry leaves an empty list in config.yml, and the printed list no
        // longer shows ZOMBIE.
        assertFalse(run("hc ignoreMob remove ZOMBIE").contains("ZOMBIE\n"));
        assertEquals(List.of(), yaml("config.yml").getList("ban.event.onKill.ignoreMobKill"));
    }
}
