/*
 * Handles the /hardcore (or /hc) admin command. It bans players permanently or for a number of
 * minutes, unbans them, lists bans, and edits the mob names kept under the onKill ignoreMob key of
 * the config file. onCommand first checks the command name and the Hardcore.* permission, then
 * tries two argument-count windows in turn: one to three arguments for tempban and ignoreMob, then
 * one or two for ban, unban and list. Bans go through BanndPayer, names are resolved to UUIDs with
 * UUIDFetcher, and mob names are matched against EntityType by getEntityByName. Input that matches
 * no branch in either window ends in the help listing.
 */
package de.Galderen.command;

import static de.Galderen.enums.FileArgs.*;
import static de.Galderen.main.Hardcore.getPrefix;
import static de.Galderen.objects.FileManager.getLangMessage;

import de.Galderen.UUID.UUIDFetcher;
import de.Galderen.UUID.UUIDTypeAdapter;
import de.Galderen.enums.FileLode;
import de.Galderen.main.Hardcore;
import de.Galderen.objects.BanndPayer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class HC implements CommandExecutor{

    /**
     * Every path returns true, so Bukkit never prints the usage text from the plugin description;
     * errors reach the sender as messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For any other command name the method returns true without sending anything.
        if(command.getName().equalsIgnoreCase("Hardcore") || command.getName().equalsIgnoreCase("Hc")){
            if(sender.hasPermission("Hardcore.*")){
                // First window, for tempban and ignoreMob. A sub-command that fits here but
                // matches neither, such as ban with two arguments, drops through to the second
                // window below.
                if(args.length >= 1 && args.length <= 3){
                    if(args[0].equalsIgnoreCase("tempban")){
                        // tempban needs both a player and minutes, so one or two arguments only
                        // show its usage. Returning here also keeps such input out of the second
                        // window.
                        if(args.length <= 2){
                            sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " tempban [Player] [time (min)]");
                            return true;
                        }
                        UUID uuid = UUIDFetcher.getUUID(args[1]);
                        if(uuid != null){
                            // A UUID that is already banned is refused, and its existing entry is
                            // left as it is.
                            if(BanndPayer.contains(uuid)){
                                sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerisAlreadyBannd).replaceAll("%PLAYER%", args[1]));
                                return true;
                            }

                            long min = 0;
                            // Any parse failure lands in the catch, including text, decimals such
                            // as 1.5, and numbers beyond the long range.
                            try{min = Long.parseLong(args[2]);}
                            catch (Exception e){
                                sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " tempban [Player] §c§l[time (min)]");
                                return true;
                            }

                            // Zero and negatives are rejected, so tempban only ever passes a
                            // length of at least one minute.
                            if(min <= 0){
                                sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " tempban [Player] §c§l[time > 0]");
                                return true;
                            }

                            // The confirmation is sent before the ban is applied.
                            sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerisBannd).replaceAll("%PLAYER%", args[1]));
                            // Bukkit.getPlayer returns null for a player who is not online. The
                            // UUID-and-lowercased-name overload runs only if the Player call
                            // throws NullPointerException.
                            try{Player target = Bukkit.getPlayer(uuid);
                                BanndPayer.AutoBan(target, min);}
                            catch (NullPointerException e){
                                BanndPayer.AutoBan(uuid, args[1].toLowerCase(), min);}
                        }else sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerNotFound).replace("%PLAYER%", args[1]));
                        return true;

                    }else if(args[0].equalsIgnoreCase("ignoreMob")){
                        // The config is read from disk on every ignoreMob call. The list taken
                        // from it is changed in place and written back under the same key.
                        File file = FileLode.Config.getFile();
                        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                        @SuppressWarnings("unchecked")
                        List<String> mobs = (List<String>) config.getList(EVENT_onKill_ignoreMob.get());

                        // without a sub-command the help is shown below
                        if(args.length >= 2) switch(args[1].toLowerCase()) {
                            // Every branch of add and remove ends in a return, so the cases never
                            // fall through into one another.
                            case "add":
                                if(args.length == 2){
                                    sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " ignoreMob add [Mob]");
                                    return true;
                                }else{
                                    // For example, "creeper" resolves to CREEPER. The enum
                                    // constant name is what gets stored, so entries stay upper
                                    // case whatever the sender typed.
                                    EntityType entityType = getEntityByName(args[2]);
                                    if(entityType == null){
                                        sender.sendMessage(Hardcore.getPrefix() + "§c" + args[2].toLowerCase() + "§r " + getLangMessage(MESSAGE_CouldNotBeFound));
                                        return true;
                                    }else{
                                        // Adding a name that is already present skips the write
                                        // but still prints the list.
                                        if(!mobs.contains(entityType.name())){
                                            mobs.add(entityType.name());

                                            config.set(EVENT_onKill_ignoreMob.get(), mobs);
                                            // If saving throws, only the stack trace is printed,
                                            // and the listing below still runs.
                                            try {config.save(file);} catch (IOException e) {e.printStackTrace();}
                                        }

                                        sender.sendMessage(Hardcore.getPrefix() + "Ignored-Mobs:");
                                        if(mobs.isEmpty())sender.sendMessage(Hardcore.getPrefix() + "- §c§m----");
                                        else {for (String mob : mobs) {sender.sendMessage(Hardcore.getPrefix() + "- §f" +mob);}}
                                        return true;
                                    }
                                }
                            case "remove":
                                if(args.length == 2){
                                    sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " ignoreMob remove [Mob]");
                                    return true;
                                }else{
                                    EntityType entityType = getEntityByName(args[2]);
                                    if(entityType == null){
                                        sender.sendMessage(Hardcore.getPrefix() + "§c" + args[2].toLowerCase() + "§r " + getLangMessage(MESSAGE_CouldNotBeFound));
                                        return true;
                                    }else{
                                        // Removing a name that is not in the list writes nothing
                                        // and just shows the current list.
                                        if(mobs.contains(entityType.name())){
                                            mobs.remove(entityType.name());

                                            config.set(EVENT_onKill_ignoreMob.get(), mobs);
                                            try {config.save(file);} catch (IOException e) {e.printStackTrace();}
                                        }

                                        sender.sendMessage(Hardcore.getPrefix() + "Ignored-Mobs:");
                                        if(mobs.isEmpty())sender.sendMessage(Hardcore.getPrefix() + "- §c§m----");
                                        else {for (String mob : mobs) {sender.sendMessage(Hardcore.getPrefix() + "- §f" +mob);}}
                                        return true;
                                    }
                                }
                            case "list":
                                // list takes no mob argument, so a third argument gets the usage
                                // line instead of the listing.
                                if(args.length == 3){
                                    sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " ignoreMob list");
                                    return true;
                                }else{
                                    sender.sendMessage(Hardcore.getPrefix() + "Ignored-Mobs:");
                                    if(mobs.isEmpty())sender.sendMessage(Hardcore.getPrefix() + "- §c§m----");
                                    else {for (String mob : mobs) {sender.sendMessage(Hardcore.getPrefix() + "- §f" +mob);}}
                                    return true;
                                }
                        }
                    }
                }
                // Second window, for ban, unban and list. ignoreMob with one argument or an
                // unknown sub-command also arrives here, matches no case, and ends in help.
                if(args.length >= 1 && args.length <= 2){
                    switch(args[0].toLowerCase()) {
                        case "ban":
                            if(args.length == 1){
                                sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " ban [Player]");
                                return true;
                            }else{
                                UUID uuid = UUIDFetcher.getUUID(args[1]);
                                if(uuid != null){
                                    if(BanndPayer.contains(uuid)){ sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerisAlreadyBannd).replaceAll("%PLAYER%", args[1])); return true;}

                                    sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerisBannd).replaceAll("%PLAYER%", args[1]));
                                    try{Player target = Bukkit.getPlayer(uuid);
                                        // Passes -1 minutes, a value the tempban path can never
                                        // produce because it rejects anything below 1.
                                        BanndPayer.AutoBan(target, -1);}
                                    catch (NullPointerException e){
                                        BanndPayer.AutoBan(uuid, args[1].toLowerCase(), -1);}
                                }else sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerNotFound).replace("%PLAYER%", args[1]));
                                return true;
                            }
                        case "unban":
                            if(args.length == 1){
                                sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " unban [Player]");
                            return true;
                        }else{
                            // Unban checks and removes the typed name through the String overloads
                            // of contains and removePlayer. Unlike ban and tempban, it makes no
                            // UUIDFetcher call.
                            if(BanndPayer.contains(args[1])){
                                BanndPayer.removePlayer(args[1]);
                                sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerisUnBannd).replaceAll("%PLAYER%", args[1]));
                            }else{
                                sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_PlayerNotFound).replace("%PLAYER%", args[1]));
                            }
                        return true;
                    }
                        case "list":
                            // This follows the same extra-argument rule as ignoreMob list: /hc
                            // list x shows the usage line.
                            if(args.length == 2){
                                sender.sendMessage(Hardcore.getPrefix() + "/" + command.getName().toLowerCase() + " list");
                                return true;
                            }else{
                                sender.sendMessage(Hardcore.getPrefix() + "Bannd-Players:");
                                List<String> uuids = BanndPayer.getList();
                                if(uuids.isEmpty())sender.sendMessage(Hardcore.getPrefix() + "- §c§m----");
                                else {
                                    // Stored entries are UUID strings. Each one is parsed by
                                    // UUIDTypeAdapter and turned back into a name by UUIDFetcher,
                                    // so the listing does one name lookup per banned entry.
                                    for (String uuid : uuids) {
                                        sender.sendMessage(Hardcore.getPrefix() + "- §f" + UUIDFetcher.getName(UUIDTypeAdapter.fromString(uuid)));
                                    }
                                }
                                return true;
                            }
                    }
                }
                // Reached with no arguments, with more than three, or with any sub-command that no
                // branch above returned from.
                help(sender, command.getName().toLowerCase());
            }else sender.sendMessage(Hardcore.getPrefix() + getLangMessage(MESSAGE_noPerm));
        }return true;
    }

    /**
     * Prints the credit and website lines, then one usage line per sub-command. command is the
     * lowercased invoked name, so /hc users see hc in every example.
     */
    private void help(CommandSender sender, String command){
        sender.sendMessage(getPrefix() + "§ePlugin by SampleDev");
        sender.sendMessage(getPrefix() + "§bDiscord§7: §f" + Hardcore.getInstance().getDescription().getWebsite());
        sender.sendMessage(Hardcore.getPrefix());
        sender.sendMessage(getPrefix() + "/" + command + " ban [Player] - " + getLangMessage(MESSAGE_HelpBan));
        sender.sendMessage(getPrefix() + "/" + command + " tempban [Player] [time (min)]");
        sender.sendMessage(getPrefix() + "/" + command + " unban [Player] - " + getLangMessage(MESSAGE_HelpUnBan));
        sender.sendMessage(getPrefix() + "/" + command + " list - " + getLangMessage(MESSAGE_HelpList));
        sender.sendMessage(getPrefix() + "/" + command + " ignoreMob [add/remove/list] (Mob) - " + getLangMessage(MESSAGE_HelpIgnoreMob));
    }

    /**
     * Case-insensitive linear scan over every EntityType constant, returning null when nothing
     * matches; the ignoreMob branches report that as not found. Only whole enum names match, so
     * "cave_spider" finds CAVE_SPIDER but "cave spider" does not.
     */
    public EntityType getEntityByName(String name){
        for(EntityType type : EntityType.values()){
            if(type.name().equalsIgnoreCase(name)){
                return type;
            }
        }
        return null;
    }
}
