/*
 * Checks start-up and shutdown from outside the plug-in. It covers which files enable writes, how
 * an older config is brought up to date, the three outcomes of the update check and how the
 * language file named in config.yml chooses messages. Most cases use ServerTest's web server,
 * which publishes 9.9 for resource 67915. Two tests point hardcore.spigotApi elsewhere before
 * start, so the check either finds the running version or meets a closed port.
 */
package de.Galderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;

import stubs.WebStandIn;

/**
 * Enable, the update check and its notice at join, the language files and disable.
 */
class EnableTest extends ServerTest {

    @Test
    void enableWritesTheFilesAndDisablePrintsItsLine() throws Exception {
        start();
        assertTrue(log().contains("The plugin has been activated!"));
        // A first enable writes the defaults: version 1.0, en-US, entity kills switched on,
        // BanTime -1 for a permanent ban and CREEPER ignored.
        assertEquals("1.0", yaml("config.yml").getString("Plugin-Version"));
        assertEquals("en-US", yaml("config.yml").getString("languageFile"));
        assertTrue(yaml("config.yml").getBoolean("ban.event.onKill.onEntityKill"));
        assertEquals(-1, yaml("config.yml").getLong("ban.event.onKill.BanTime"));
        assertEquals(List.of("CREEPER"), yaml("config.yml").getList("ban.event.onKill.ignoreMobKill"));
        assertEquals(List.of(), yaml("list.yml").getList("Players"));
        assertEquals("&fBan a player.", yaml("en-US.yml").getString("Help.ban"));
        assertEquals("&fBan einen Player.", yaml("de-DE.yml").getString("Help.ban"));
        // stop disables the plug-in, and its line appears in the output of that command.
        assertTrue(run("stop").contains("The plugin has been deactivated!"));
    }

    @Test
    void anOlderConfigIsMigrated() throws Exception {
        set("config.yml", "Plugin-Version", "0.9");
        set("config.yml", "languageFile", "de-DE");
        set("config.yml", "ban.event.onKill.Aktiv", true);
        set("config.yml", "ban.event.onKill.onPlayerKill", false);
        // onEntityKill is missing, as in a hand-edited config.
        set("config.yml", "ban.event.onKill.BanTime", 30);
        set("config.yml", "ban.event.onKill.ignoreMobKill", List.of("ZOMBIE"));
        set("en-US.yml", "noPermissions", "&cNo.");
        start();
        // Migration raises the version and keeps languageFile and onPlayerKill. It adds the
        // missing onEntityKill as true but resets BanTime to -1 and ignoreMobKill to CREEPER.
        assertEquals("1.0", yaml("config.yml").getString("Plugin-Version"));
        assertEquals("de-DE", yaml("config.yml").getString("languageFile"));
        assertFalse(yaml("config.yml").getBoolean("ban.event.onKill.onPlayerKill"));
        assertTrue(yaml("config.yml").getBoolean("ban.event.onKill.onEntityKill"));
        assertEquals(-1, yaml("config.yml").getLong("ban.event.onKill.BanTime"));
        assertEquals(List.of("CREEPER"), yaml("config.yml").getList("ban.event.onKill.ignoreMobKill"));
        // In en-US.yml an edited message is kept, while keys that were absent come back with their
        // default text.
        assertEquals("&cNo.", yaml("en-US.yml").getString("noPermissions"));
        assertEquals("&fcould not be found.", yaml("en-US.yml").getString("CouldNotBeFound"));
        assertTrue(yaml("en-US.yml").getString("Help.ignoreMob").contains("mobs"));
        // The update notice comes in German because the kept languageFile is de-DE.
        assertTrue(log().contains("Es gibt eine neue Version des Plugins: 9.9"));
    }

    @Test
    void aNewVersionIsToldToTheConsoleAndToPermittedPlayersAtJoin() throws Exception {
        start();
        assertTrue(log().contains("There is a new version of the plugin: 9.9"));
        // Only the op gets the notice at join; the plain player sees no line addressed to him.
        assertTrue(run("join Alice op").contains("[Alice] §cHardcore §8❘ §7There is a new version of the plugin."));
        assertFalse(run("join Bob").contains("[Bob]"));
    }

    @Test
    void theRunningVersionIsTheNewest() throws Exception {
        // The version is read from the same plugin.yml the server loads, so the published text
        // matches it exactly.
        String version = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getVersion();
        System.setProperty("hardcore.spigotApi", web("67915=" + version));
        start();
        assertTrue(log().contains("The plugin is already on the newest version."));
        assertFalse(run("join Alice op").contains("[Alice]"));
    }

    @Test
    void theUpdateServiceIsDown() throws Exception {
        // The server is started on a free port and stopped at once, so that port refuses
        // connections and the check reports UNAVAILABLE.
        HttpServer down = WebStandIn.start(0);
        down.stop(0);
        System.setProperty("hardcore.spigotApi", "http://127.0.0.1:" + down.getAddress().getPort());
        start();
        assertTrue(log().contains("Unable to perform an update check."));
    }

    @Test
    void messagesComeFromTheLanguageFileTheConfigNames() throws Exception {
        start();
        // The language is switched on disk after start, and the very next message already follows
        // the new file.
        run("join Bob");
        set("config.yml", "languageFile", "de-DE");
        assertTrue(run("as Bob hc").contains("[Bob] §cHardcore §8❘ §7§cSie haben dafür keine Rechte!"));
        set("own.yml", "noPermissions", "&cNot for you.");
        set("config.yml", "languageFile", "own");
        // Any file in the folder can act as a language, so the name own selects own.yml.
        assertTrue(run("as Bob hc").contains("§cNot for you."));
        set("config.yml", "languageFile", "xx-XX");
        // A language file that does not exist gives a console error and a fallback text for the
        // player, both naming xx-XX.
        String out = run("as Bob hc");
        assertTrue(out.contains("§cA message could not be loaded from the xx-XX file!"));
        assertTrue(out.contains("[Bob] §cHardcore §8❘ §7§cThis message could not be loaded from the xx-XX file!"));
    }
}
