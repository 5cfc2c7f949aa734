// Stand-in for the Bukkit API (no registry serves it): only what the plug-in and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A login that goes through unless a listener disallows it.
 */
public class PlayerLoginEvent {

    public enum Result {
        ALLOWED, KICK_OTHER
    }

    private final Player player;
    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerLoginEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return message;
    }
}
