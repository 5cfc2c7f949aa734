/*
 * Builds a one-shot update query. of() fixes the plugin, and resourceId and handleResponse fill
 * the two mutable fields. check() then schedules an asynchronous task that reads the version text
 * published for that resource and hands the handler a verdict. Both setters must be called before
 * check, because the task reads the fields only when it runs.
 */
package de.Galderen.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's update service for a resource's published version, off the server thread. The
 * system property hardcore.spigotApi replaces its address.
 */
public class UpdateCheck {

    private final JavaPlugin plugin;
    private int resourceId;
    private BiConsumer<VersionResponse, String> response;

    private UpdateCheck(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public static UpdateCheck of(JavaPlugin plugin) {
        return new UpdateCheck(plugin);
    }

    public UpdateCheck resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * The handler gets the published version, or null with UNAVAILABLE.
     */
    public UpdateCheck handleResponse(BiConsumer<VersionResponse, String> response) {
        this.response = response;
        return this;
    }

    public void check() {
        // The handler is called on the asynchronous task's thread, not on the server thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String version;
            try (InputStream in = new URL(System.getProperty("hardcore.spigotApi", "https://api.spigotmc.org") + "/legacy/update.php?resource=" + resourceId).openStream()) {
                // The whole body is read and trimmed, so a trailing newline does not spoil the
                // comparison below.
                version = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                // On any I/O failure the handler gets UNAVAILABLE with null, and the comparison is
                // skipped.
                response.accept(VersionResponse.UNAVAILABLE, null);
                return;
            }
            // Text equal to the plugin.yml version, ignoring case, gives LATEST. Any other text,
            // older or newer, gives FOUND_NEW: running 1.0 against a published 9.9 gives FOUND_NEW
            // with "9.9".
            response.accept(version.equalsIgnoreCase(plugin.getDescription().getVersion()) ? VersionResponse.LATEST : VersionResponse.FOUND_NEW, version);
        });
    }
}
