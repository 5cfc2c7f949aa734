// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Fired before the damage is taken from the entity's health.
 */
public class EntityDamageByEntityEvent {

    private final Entity damager;
    private final Entity entity;
    private final double damage;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
        this.damager = damager;
        this.entity = entity;
        this.damage = damage;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }
}
