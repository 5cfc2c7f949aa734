/*
 * Keeps the ban list in list.yml as a Players list of UUID strings plus, for timed bans, a
 * top-level key per UUID holding the ban end in epoch milliseconds. Each read or write reloads the
 * file from disk and each write saves it at once, so no ban state is held in memory. AutoBan adds
 * a player and announces the ban, and Join and Kill call into these methods at login and at death.
 */
package de.Galderen.objects;

import de.Galderen.UUID.UUIDFetcher;
import de.Galderen.enums.FileArgs;
import de.Galderen.enums.FileLode;
import de.Galderen.main.Hardcore;

import java.io.File;
import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BanndPayer {

    /**
     * Bans by UUID without kicking anyone, announcing the ban under the given name.
     */
    public static void AutoBan(UUID uuid, String name, long min){

        addPlayer(uuid, min);

        if(min >= 1){

            //X has been banned
            Bukkit.broadcastMessage(Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_BanOther).replaceAll("%PLAYER%", name));
        } else {

            Bukkit.broadcastMessage(Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_BanOther).replaceAll("%PLAYER%", name));
        }

    }

    /**
     * Adds the ban first so the kick message can read the end time just written; a min below 1
     * gives a permanent ban and the text Permanent.
     */
    public static void AutoBan(Player p, long min){

        addPlayer(p.getUniqueId(), min);

        if(min >= 1){

            Time banEnd = new Time(FileManager.getLong(FileLode.List, p.getUniqueId().toString()));

            if(p != null){
                p.kickPlayer(Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_Ban).replaceAll("%Time%", banEnd.toLocaleString()));
            }

            //X has been banned
            Bukkit.broadcastMessage(Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_BanOther).replaceAll("%PLAYER%", p.getName()));
        } else {

            if(p != null){
                p.kickPlayer(Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_Ban).replaceAll("%Time%", "Permanent"));
            }

            //X has been banned
            Bukkit.broadcastMessage(Hardcore.getPrefix() + FileManager.getLangMessage(FileArgs.MESSAGE_BanOther).replaceAll("%PLAYER%", p.getName()));
        }

    }

    public static void addPlayer(UUID uuid, long min){

        // A UUID already in the list is ignored entirely, so banning an already banned player
        // neither extends nor shortens the stored end time.
        ArrayList<String> list = getList();

        if(uuid == null){
            return;
        }

        if(!contains(uuid)){
            list.add(uuid.toString());
            setList(list);

            // min <= 0 means a permanent ban
            if(min <= 0){
                return;
            }

            // Example: min 30 ends 30*60*1000 = 1,800,000 ms past now.
            setBanTime(uuid, min * 60 * 1000 + System.currentTimeMillis());
        }

    }

    /**
     * Resolves the name to a UUID through UUIDFetcher, then drops the list entry and, if a timed
     * ban exists, overwrites its end with -1 so hasTimeBan reads it as no time ban.
     */
    public static void removePlayer(String name){

        ArrayList<String> list = getList();

        UUID uuid = UUIDFetcher.getUUID(name);

        if(uuid == null ||list.isEmpty()){
            return;
        }

        if(contains(uuid)){
            list.remove(uuid.toString());
            setList(list);

            if(hasTimeBan(uuid)){
                setBanTime(uuid, -1);
            }
        }

    }

    public static boolean contains(Player p){

        return contains(p.getUniqueId());

    }

    public static boolean contains(UUID uuid){

        ArrayList<String> list = getList();

        if(uuid == null ||list.isEmpty()){
            return false;
        }
        return list.contains(uuid.toString());

    }


    public static boolean contains(String name){

        return contains(UUIDFetcher.getUUID(name));

    }

    /**
     * @param uuid
     * @return <b>true</b> if a ban end time is stored for the player,
     * <b>false</b> otherwise
     */
    public static boolean hasTimeBan(UUID uuid){

        // Any stored value above 0 counts, including an end time already in the past; getLong
        // gives 0 for a missing key.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(FileLode.List.getFile());

        try {
            long time = config.getLong(uuid.toString());

            if(time > 0){
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException e){

        }
        return false;
    }

    /**
     * Stores the value under the UUID as a top-level key beside the Players list; on an
     * IOException during save the stack trace is printed and the change is not written.
     */
    public static void setBanTime(UUID uuid, long BanTime){
        File file = FileLode.List.getFile();

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set(uuid.toString(), BanTime);

        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static void setList(ArrayList<String> arg){
        File file = FileLode.List.getFile();

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("Players", arg);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the stored Players list cast to ArrayList; callers change the returned list and pass
     * it to setList to save the change.
     */
    public static ArrayList<String> getList(){

        YamlConfiguration config = YamlConfiguration.loadConfiguration(FileLode.List.getFile());
        return (ArrayList) config.get("Players");

    }

}
