// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends Damageable, CommandSender {

    String getName();

    UUID getUniqueId();

    /** Prints the message as the reason and takes the player offline. */
    void kickPlayer(String message);
}
