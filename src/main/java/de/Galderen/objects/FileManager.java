/*
 * Creates and maintains the plugin's YAML files: a folder, the main config, a player list, and
 * English and German message files. Each of these is written with defaults only when it is
 * missing. create runs these steps in order, then compares the config's stored Plugin-Version with
 * the running plugin's version and rewrites config and message entries when they differ. The
 * getters reread their file from disk on every call, so edits take effect without a reload, and
 * getLangMessage reads the message file named by the config's language value.
 */
package de.Galderen.objects;

import static de.Galderen.enums.FileArgs.*;

import de.Galderen.enums.FileArgs;
import de.Galderen.enums.FileLode;
import de.Galderen.main.Hardcore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

public class FileManager {

    /**
     * Must run before the getters, since they read the files written here; the version check at
     * the end loads either the config con just wrote or one that already existed.
     */
    public static void create() {
        folder(FileLode.Folder);
        con(FileLode.Config);
        list(FileLode.List);
        Langs();
        File fileCon = FileLode.Config.getFile();
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(fileCon);

        // The comparison ignores case, and any difference, upgrade or downgrade alike, triggers
        // update; equal versions leave every file as it is.
        if (!config.getString("Plugin-Version").equalsIgnoreCase(Hardcore.getInstance().getDescription().getVersion())) update(fileCon, config);
    }

    /**
     * Rewrites the config for the running version and refreshes two message keys in both language
     * files. The in-memory config still holds every key loaded earlier, so keys not set here are
     * written back unchanged, while BanTime is reset to -1 and the ignored-mob list to CREEPER
     * alone.
     */
    private static void update(File fileCon, YamlConfiguration config) {

        // The language and the three kill flags are read before rewriting, so they keep their
        // current values across a version change; an absent flag takes its default, true.
        HashMap<FileArgs, Object> update = new HashMap<>();
        saveHashMap(update, LANG, config);
        saveHashMap(update, EVENT_onKill, config);
        saveHashMap(update, EVENT_onKill_onPlayerKill, config);
        saveHashMap(update, EVENT_onKill_onEntityKill, config);
        // Deleting the file does not clear the loaded config, which the save below writes back out
        // with the values set here.
        fileCon.delete();

        config.set("Plugin-Version", Hardcore.getInstance().getDescription().getVersion());
        // LANG is written back exactly as read; if it was absent, update holds null and setting
        // null leaves the key out.
        config.set(LANG.get(), update.get(LANG));
        config.set(EVENT_onKill.get(), update.get(EVENT_onKill) == null || (boolean) update.get(EVENT_onKill));
        config.set(EVENT_onKill_onPlayerKill.get(), update.get(EVENT_onKill_onPlayerKill) == null || (boolean) update.get(EVENT_onKill_onPlayerKill));
        config.set(EVENT_onKill_onEntityKill.get(), update.get(EVENT_onKill_onEntityKill) == null || (boolean) update.get(EVENT_onKill_onEntityKill));
        config.set(EVENT_onKill_BanTime.get(), -1);
        ArrayList<String> ignoreMobs = new ArrayList<>();
        ignoreMobs.add(EntityType.CREEPER.name());
        config.set(EVENT_onKill_ignoreMob.get(), ignoreMobs);
        try {
            config.save(fileCon);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File fileLangEN = FileLode.LangEN.getFile();
        File fileLangDE = FileLode.LangDE.getFile();

        final YamlConfiguration langEN = YamlConfiguration.loadConfiguration(fileLangEN);
        final YamlConfiguration langDE = YamlConfiguration.loadConfiguration(fileLangDE);

        // These two keys are overwritten unconditionally, replacing any edited text for them;
        // other keys in the message files stay as loaded.
        langEN.set(FileArgs.MESSAGE_HelpIgnoreMob.get(), "&fControl which mobs will not banish you if they kill you.");
        langEN.set(FileArgs.MESSAGE_CouldNotBeFound.get(), "&fcould not be found.");
        langDE.set(FileArgs.MESSAGE_HelpIgnoreMob.get(), "&fKontrolliere, welche Mobs dich nicht ban, wenn sie dich töten.");
        langDE.set(FileArgs.MESSAGE_CouldNotBeFound.get(), "&fkonnte nicht gefunden werden.");

        // Each save has its own try, so a failure writing one file does not stop the other from
        // being saved.
        try {
            langEN.save(fileLangEN);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            langDE.save(fileLangDE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the config's value at that key, or null when absent, under the enum constant so
     * update can look it up after the file is deleted.
     */
    private static void saveHashMap(HashMap<FileArgs, Object> update, FileArgs fileArgs, YamlConfiguration config) {
        update.put(fileArgs, config.get(fileArgs.get()));
    }

    /**
     * Uses mkdir, so only the last directory of the path is created, not any missing parents.
     */
    private static void folder(FileLode fileLode) {
        File file = fileLode.getFile();
        if (file.exists()) return;
        file.mkdir();
    }

    private static void con(FileLode fileLode) {
        File file = fileLode.getFile();
        // An existing config is never touched here; version changes are handled by update instead.
        if (file.exists()) return;
        // Loading a path that does not exist yields an empty configuration, which is then filled
        // with defaults.
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("Plugin-Version", Hardcore.getInstance().getDescription().getVersion());
        config.set(LANG.get(), "en-US");
        config.set(FileArgs.EVENT_onKill.get(), true);
        config.set(FileArgs.EVENT_onKill_onPlayerKill.get(), true);
        config.set(FileArgs.EVENT_onKill_onEntityKill.get(), true);
        // These are the same BanTime and ignored-mob defaults that update writes.
        config.set(FileArgs.EVENT_onKill_BanTime.get(), -1);
        ArrayList<String> ignoreMobs = new ArrayList<>();
        ignoreMobs.add(EntityType.CREEPER.name());
        config.set(EVENT_onKill_ignoreMob.get(), ignoreMobs);

        try {
            // A failed save is only printed as a stack trace; create still goes on to load the
            // config path afterwards.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the player list file with an empty Players list when it does not exist yet.
     */
    private static void list(FileLode fileLode) {
        File file = fileLode.getFile();
        if (file.exists()) return;
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        ArrayList<String> list = new ArrayList<>();


        config.set("Players", list);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The two language files are checked separately, so an existing English file does not stop the
     * German one from being created, or the reverse.
     */
    private static void Langs() {
        File fileDE = FileLode.LangDE.getFile();
        File fileEN = FileLode.LangEN.getFile();

        if (!fileEN.exists()) {
            final YamlConfiguration langEN = YamlConfiguration.loadConfiguration(fileEN);

            langEN.set(FileArgs.MESSAGE_noPerm.get(), "&cYou have no rights for this!");
            langEN.set(FileArgs.MESSAGE_CouldNotBeFound.get(), "&fcould not be found.");
            // %Time% and %PLAYER% stay in the stored text as placeholders, and the & colour codes
            // are converted only when getLangMessage reads them.
            langEN.set(FileArgs.MESSAGE_Ban.get(), "You were thrown out of the project! \n Unban: %Time%");
            langEN.set(FileArgs.MESSAGE_BanOther.get(), "&f%PLAYER% &7is thrown out of the project!");
            langEN.set(FileArgs.MESSAGE_PlayerNotFound.get(), "&f%PLAYER% &7could not be found.");
            langEN.set(FileArgs.MESSAGE_PlayerisUnBannd.get(), "&f%PLAYER% &7is now unbanned.");
            langEN.set(FileArgs.MESSAGE_PlayerisAlreadyBannd.get(), "&f%PLAYER% &7is already banned.");
            langEN.set(FileArgs.MESSAGE_PlayerisBannd.get(), "&f%PLAYER% &7is now banned.");
            langEN.set(FileArgs.MESSAGE_HelpBan.get(), "&fBan a player.");
            langEN.set(FileArgs.MESSAGE_HelpUnBan.get(), "&fUnban a player.");
            langEN.set(FileArgs.MESSAGE_HelpList.get(), "&fList of banned players.");
            langEN.set(FileArgs.MESSAGE_HelpIgnoreMob.get(), "&fControl which mobs will not banish you if they kill you.");

            try {
                langEN.save(fileEN);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // This return skips only the German defaults; the English file was already handled above.
        if (fileDE.exists()) return;
        final YamlConfiguration langDE = YamlConfiguration.loadConfiguration(fileDE);

        langDE.set(FileArgs.MESSAGE_noPerm.get(), "&cSie haben dafür keine Rechte!");
        langDE.set(FileArgs.MESSAGE_CouldNotBeFound.get(), "&fkonnte nicht gefunden werden.");
        langDE.set(FileArgs.MESSAGE_Ban.get(), "Sie sind aus dem Projekt ausgeschieden! \n Unban: %Time%");
        langDE.set(FileArgs.MESSAGE_BanOther.get(), "&f%PLAYER% &7ist aus dem Projekt ausgeschieden!");
        langDE.set(FileArgs.MESSAGE_PlayerNotFound.get(), "&f%PLAYER% &7konnte nicht gefunden werden.");
        langDE.set(FileArgs.MESSAGE_PlayerisUnBannd.get(), "&f%PLAYER% &7wurde entbannt.");
        langDE.set(FileArgs.MESSAGE_PlayerisAlreadyBannd.get(), "&f%PLAYER% &7wurde schon gebannt.");
        langDE.set(FileArgs.MESSAGE_PlayerisBannd.get(), "&f%PLAYER% &7wurde gebannt.");
        langDE.set(FileArgs.MESSAGE_HelpBan.get(), "&fBan einen Player.");
        langDE.set(FileArgs.MESSAGE_HelpUnBan.get(), "&fEntbann einen Player.");
        langDE.set(FileArgs.MESSAGE_HelpList.get(), "&fListe der gebannten Player.");
        langDE.set(FileArgs.MESSAGE_HelpIgnoreMob.get(), "&fKontrolliere, welche Mobs dich nicht ban, wenn sie dich töten.");

        try {
            langDE.save(fileDE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the language key is absent from the config.
     */
    public static String getLang() {
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(FileLode.Config.getFile());
        return config.getString(LANG.get());
    }

    public static String getLangMessage(FileArgs arg) {
        try {
            // The language value is used as the file name, so the default en-US written by con
            // resolves to en-US.yml under plugins/Hardcore.
            File file = new File("plugins//Hardcore//" + getLang() + ".yml");

            final YamlConfiguration lang = YamlConfiguration.loadConfiguration(file);

            // Every & becomes §, Minecraft's formatting prefix; a missing key or file makes
            // getString return null, and the resulting NullPointerException lands in the catch.
            return lang.getString(arg.get()).replaceAll("&", "§");
        } catch (NullPointerException e) {
            // Both the console and the caller get an error text naming the configured language, so
            // callers receive a message string instead of null.
            Bukkit.getConsoleSender().sendMessage(Hardcore.getPrefix() + "§cA message could not be loaded from the " + getLang() + " file! Make sure the filename is correct. (Without .yml)");
            return "§cThis message could not be loaded from the " + getLang() + " file! Make sure the filename is correct. (Without .yml)";
        }
    }

    public static boolean getBoolean(FileLode file, FileArgs arg) {
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file.getFile());
        // An absent or non-boolean value gives false, the default of Bukkit's getBoolean.
        return config.getBoolean(arg.get());
    }

    /**
     * Takes a raw key string instead of a FileArgs; an absent key gives 0, so a missing BanTime
     * reads as 0, not -1.
     */
    public static long getLong(FileLode file, String arg) {
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file.getFile());
        return config.getLong(arg);

    }
}
