// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * What Bukkit hands on to: the running server.
 */
public interface Server {

    CommandSender getConsoleSender();

    /** Reaches the console and every online player. */
    void broadcastMessage(String message);

    /** The online player with this UUID, or null. */
    Player getPlayer(UUID uuid);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();
}
