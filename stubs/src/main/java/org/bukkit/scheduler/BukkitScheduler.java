// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server runs 20 ticks a second.
 */
public interface BukkitScheduler {

    /** Runs the task on the server thread after delay ticks. */
    void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay);

    /** Runs the task on a thread of its own. */
    void runTaskAsynchronously(JavaPlugin plugin, Runnable task);
}
