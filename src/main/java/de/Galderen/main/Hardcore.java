/*
 * Serves as the plugin entry point. On enable it stores the static instance, creates the plugin
 * files, starts the update check, binds both command names to HC executors and registers the kill
 * and join listeners. The static instance and the FoundUpdate flag are shared state that the
 * listeners read, and the instance is cleared on disable. Update check messages go to the console
 * in German when the configured language is de-DE and in English otherwise.
 */
package de.Galderen.main;

import de.Galderen.command.HC;
import de.Galderen.listner.Join;
import de.Galderen.listner.Kill;
import de.Galderen.objects.FileManager;
import de.Galderen.update.UpdateCheck;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Hardcore extends JavaPlugin {

    /**
     * Shared chat prefix put in front of the messages in these files; the § sequences are
     * Minecraft formatting codes.
     */
    private final static String Prefix = "§cHardcore §8" + Character.toString('\u2758') + " §7";

    private static Hardcore instance ;

    /**
     * Set to true only by the FOUND_NEW response; Join checks it to decide whether to notify
     * players on join.
     */
    public boolean FoundUpdate = false;

    public void onEnable(){

        Bukkit.getConsoleSender().sendMessage(Prefix + "§aThe plugin has been activated!");

        // Assigned before FileManager.create and listener registration, so code reached from them
        // can use getInstance().
        instance = this;
        FileManager.create();

        checkForUpdate();

        //Commands
        getCommand("Hardcore").setExecutor(new HC());
        getCommand("Hc").setExecutor(new HC());

        //Listener
        PluginManager Manager = Bukkit.getPluginManager();
        Manager.registerEvents(new Kill(), this);
        Manager.registerEvents(new Join(), this);

    }

    public void onDisable(){

        Bukkit.getConsoleSender().sendMessage(Prefix + "§cThe plugin has been deactivated!");
        instance = null;

    }

    private void checkForUpdate() {
        //Languages
        boolean isDE = FileManager.getLang().equalsIgnoreCase("de-DE");

        UpdateCheck.of(this)
                .resourceId(67915)
                .handleResponse((versionResponse, version) -> {
                    switch (versionResponse) {
                        case FOUND_NEW:

                            if(!isDE){
                                Bukkit.getConsoleSender().sendMessage(getPrefix() + "There is a new version of the plugin: " + version);
                            } else {
                                Bukkit.getConsoleSender().sendMessage(getPrefix() + "Es gibt eine neue Version des Plugins: " + version);
                            }
                            FoundUpdate = true;
                            break;

                        case LATEST:
                            if(!isDE){
                                Bukkit.getConsoleSender().sendMessage(getPrefix() + "The plugin is already on the newest version.");
                            } else {
                                Bukkit.getConsoleSender().sendMessage(getPrefix() + "Das Plugin ist bereits auf der neuesten Version.");
                            }
                            break;

                        case UNAVAILABLE:
                            if(!isDE){
                                Bukkit.getConsoleSender().sendMessage(getPrefix() + "Unable to perform an update check.");
                            } else {
                                Bukkit.getConsoleSender().sendMessage(getPrefix() + "Update-Check kann nicht durchgeführt werden.");
                            }
                            break;

                        default:
                            break;
                    }

                }).check();
    }

    public static String getPrefix() {
        return Prefix;
    }

    public static Hardcore getInstance() {
        return instance;
    }
}
