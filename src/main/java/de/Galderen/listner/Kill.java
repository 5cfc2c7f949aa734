/*
 * Bans a player after death according to the config. Damage events record the damager type
 * whenever a hit would bring the player's health to zero or below. The death handler takes that
 * record out, skips deaths by types on the config ignore list, and schedules a task three ticks
 * later. That task bans for player kills or for other kills, each behind its own config switch,
 * using the configured ban time in minutes.
 */
package de.Galderen.listner;

import de.Galderen.enums.FileArgs;
import de.Galderen.enums.FileLode;
import de.Galderen.main.Hardcore;
import de.Galderen.objects.BanndPayer;
import de.Galderen.objects.FileManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class Kill implements Listener {

    /**
     * Type of the last damager whose hit was predicted lethal, per player. It is taken out at that
     * player's death and handed to the delayed task.
     */
    Map<UUID, EntityType> lastKiller = new HashMap<>();

    @EventHandler
    public void onKill(EntityDeathEvent e){

        if(!(e.getEntity() instanceof Player)) {
            return;
        }

        if(!FileManager.getBoolean(FileLode.Config, FileArgs.EVENT_onKill)){
            return;
        }

        Player p = (Player) e.getEntity();
        // Removing the entry keeps a stale killer from being reused at a later death; with no
        // recorded hit the value is null, which counts as not ignored and falls into the
        // non-player branch.
        EntityType killer = lastKiller.remove(p.getUniqueId());

        // A death by an ignored mob type bans no one.
        if(EntityIsOnList(killer)){
            return;
        }

        // Runs 3 ticks later on the main thread; the player reference and the killer type are
        // captured by the task.
        Bukkit.getScheduler().scheduleSyncDelayedTask(Hardcore.getInstance(), new Runnable() {

            @Override
            public void run() {

                if(killer == EntityType.PLAYER){

                    if(FileManager.getBoolean(FileLode.Config, FileArgs.EVENT_onKill_onPlayerKill)){

                        BanndPayer.AutoBan(p, FileManager.getLong(FileLode.Config, FileArgs.EVENT_onKill_BanTime.get()));

                        // Player killed by Player

                    }

                } else {

                    if(FileManager.getBoolean(FileLode.Config, FileArgs.EVENT_onKill_onEntityKill)){

                        // Player killed by Entity
                        BanndPayer.AutoBan(p, FileManager.getLong(FileLode.Config, FileArgs.EVENT_onKill_BanTime.get()));
                    }

                }

            }
        }, 3L);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent e) {

        if(e.getEntity().getType() != EntityType.PLAYER){
            return;
        }

        if(e.getDamager().getType() == null ){
            return;
        }

        Player p =(Player) e.getEntity();

        // Predicts a lethal hit from the raw damage before armor or other reductions; e.g. health
        // 4.0 and damage 5.0 give -1.0, so the damager type is recorded.
        if(p.getHealth() - e.getDamage() <= 0){
            lastKiller.put(p.getUniqueId(), e.getDamager().getType());
        }
    }

    /**
     * Reloads config.yml from disk on each call and matches the killer's enum name
     * case-insensitively against the ignoreMobKill list, so an entry zombie matches ZOMBIE.
     */
    private boolean EntityIsOnList(EntityType killer) {

        if(killer == null){
            return false;
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(FileLode.Config.getFile());
        List<String> list = (List<String>) config.getList(FileArgs.EVENT_onKill_ignoreMob.get());

        if(list.isEmpty()){
            return false;
        }

        Iterator<String> iterator = list.iterator();
        while(iterator.hasNext()){
            String name = iterator.next();
            if(name.equalsIgnoreCase(killer.name())){
                return true;
            }
        }

        return  false;

    }


}
