/*
 * Enforces bans at login and tells permitted players about an update on join. At login,
 * checkPlayer decides whether the player is still banned, lifting an expired timed ban as a side
 * effect, and a banned player is refused with the ban message, its %Time% filled with the stored
 * end time or the word Permanent. On join, the update notice goes only to players holding
 * Hardcore.* and only after the plugin's update check has set FoundUpdate.
 */
package de.Galderen.listner;

import de.Galderen.enums.FileArgs;
import de.Galderen.enums.FileLode;
import de.Galderen.main.Hardcore;
import de.Galderen.objects.BanndPayer;
import de.Galderen.objects.FileManager;

import java.sql.Time;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class Join implements Listener {

    @EventHandler
    public void onJoin(PlayerLoginEvent e) {

        Player p = e.getPlayer();

        if (!checkPlayer(p)) {
            return;
        }

        if (BanndPayer.hasTimeBan(p.getUniqueId())) {

            //Ban message for TimeBan

            Time banEnd = new Time(FileManager.getLong(FileLode.List, p.getUniqueId().toString()));
            // The stored value is the ban end in epoch milliseconds, formatted in the server's
            // default locale.
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_Ban).replaceAll("%Time%", banEnd.toLocaleString()));
        } else {
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_Ban).replaceAll("%Time%", "Permanent"));
        }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();
        if (!Hardcore.getInstance().FoundUpdate) {
            return;
        }

        if (!p.hasPermission("Hardcore.*")) {
            return;
        }

        //Update Messiges
        boolean isDE = FileManager.getLang().equalsIgnoreCase("de-DE");

        if (!isDE) {
            p.sendMessage(Hardcore.getPrefix() + "There is a new version of the plugin.");
        } else {
            p.sendMessage(Hardcore.getPrefix() + "Es gibt eine neue Version des Plugins.");
        }

    }

    /**
     * Returns true only if the UUID is in the ban list and the ban is permanent or not yet over;
     * e.g. a stored end of 1000 ms with the clock at 2000 ms removes the entry and lets the player
     * in.
     */
    private static boolean checkPlayer(Player p) {

        if (!BanndPayer.contains(p)) {
            return false;
        }

        if (BanndPayer.hasTimeBan(p.getUniqueId())) {

            long time = FileManager.getLong(FileLode.List, p.getUniqueId().toString());

            if (time <= System.currentTimeMillis()) {
                BanndPayer.removePlayer(p.getName());
                return false;
            }
            return true;
        }

        return true;
    }


}
