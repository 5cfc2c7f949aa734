// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

public interface Damageable extends Entity {

    double getHealth();
}
