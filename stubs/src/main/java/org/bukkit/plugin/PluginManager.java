// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {

    void registerEvents(Listener listener, JavaPlugin plugin);
}
