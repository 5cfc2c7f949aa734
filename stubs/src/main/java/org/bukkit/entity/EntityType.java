// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

/**
 * The player and some common mobs.
 */
public enum EntityType {
    PLAYER, CREEPER, ZOMBIE, SKELETON, SPIDER, ENDERMAN, WITCH, BLAZE, SLIME, WOLF
}
