// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plug-in's main class; the server creates it, calls init with its plugin.yml, then onEnable.
 */
public abstract class JavaPlugin {

    private PluginDescriptionFile description;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public final void init(PluginDescriptionFile description) {
        this.description = description;
        for (String name : description.getCommands()) {
            commands.put(name.toLowerCase(), new PluginCommand(name));
        }
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** The command plugin.yml names, ignoring case, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
