/*
 * Maps each constant to a string key: the MESSAGE_ keys name entries in a language file and the
 * EVENT_ keys are dotted paths into the plugin config, read through get() by the listeners and the
 * ban code.
 */
package de.Galderen.enums;

public enum FileArgs {

    LANG("languageFile"),

    //Messages
    MESSAGE_noPerm("noPermissions"),
    MESSAGE_Ban("banMessageForBanndPlayer"),
    MESSAGE_BanOther("banMessageForOthers"),
    MESSAGE_PlayerNotFound("playerNotFound"),
    MESSAGE_HelpBan("Help.ban"),
    MESSAGE_PlayerisAlreadyBannd("PlayerisAlreadyBannd"),
    MESSAGE_PlayerisBannd("PlayerisBannd"),
    MESSAGE_PlayerisUnBannd("PlayerisUnBannd"),
    MESSAGE_HelpUnBan("Help.unban"),
    MESSAGE_HelpList("Help.list"),
    MESSAGE_HelpIgnoreMob("Help.ignoreMob"),
    MESSAGE_CouldNotBeFound("CouldNotBeFound"),

    //Config
    EVENT_onKill("ban.event.onKill.Aktiv"),
    EVENT_onKill_onPlayerKill("ban.event.onKill.onPlayerKill"),
    EVENT_onKill_onEntityKill("ban.event.onKill.onEntityKill"),
    EVENT_onKill_BanTime("ban.event.onKill.BanTime"),
    EVENT_onKill_ignoreMob("ban.event.onKill.ignoreMobKill")

    ;
    /**
     * Set once at construction; get() returns it unchanged, so callers pass it straight to YAML
     * lookups.
     */
    private String key;

    FileArgs(String arg) {
        this.key = arg;
    }

    public String get() {
        return key;
    }

}
