/*
 * Holds the app's display names and builds its web addresses from the framework's protocol
 * prefixes, the site host from TJSettings, and the fixed "/tkweb" directory. The help pages share
 * formatHelpUrl, which adds a platform-specific subfolder and an ".html" suffix. The score-upload
 * address uses the HTTPS prefix, while the help and wall-of-fame addresses use the HTTP prefix.
 */
package com.rennedor.tenthousand;

import com.rennedor.framework.TJDeviceTools;
import com.rennedor.framework.TJGlobals;
import com.rennedor.framework.TJSettings;

public class TKGlobals {
    public static final String APP_NAME = "Ten Thousand";
    public static final String APP_SHORT_NAME = "tenthousand";
    public static final String WALL_OF_FAME_TITLE = "The Wall";
    public static final String PLAYER_STATS_HEADER_LABEL = "Player Stats";
    public static final String DEVICE_STATS_HEADER_LABEL = "Device Stats";
    
    public static final String TK_WEB_VDIR = "/tkweb";
    
    /**
     * Appends the player lookup value from TKStatsUploader to the wall-of-fame address, so it
     * follows any change to that base.
     */
    public static final String getGlobalStatsUrl(String playerName) {
        StringBuffer url = new StringBuffer();
        url.append(getWallOfFameUrl());
        url.append("/GlobalPlayerDetails?PlayerInfo=");
        url.append(TKStatsUploader.getGlobalStatsLookupForPlayer(playerName));
        return url.toString();
    }
    
    /**
     * For example, "GameRules" gives prefix + host + "/tkweb/help/" + platform subfolder +
     * "/GameRules.html"; helpFile is appended as given, without escaping.
     */
    public static final String formatHelpUrl(String helpFile) {
        StringBuffer url = new StringBuffer();
        
        url.append(TJGlobals.HTTP_PREFIX);
        url.append(TJSettings.getTJGamesUrl());
        url.append(TK_WEB_VDIR);
        url.append("/help/");
        url.append(TJDeviceTools.getPlatformHelpUrlSubfolder());
        url.append("/");
        url.append(helpFile);
        url.append(".html");
        
        return url.toString();
    }
    
    public static final String getGameSettingsHelpUrl() {
        return formatHelpUrl("GameSettings");
    }
    
    public static final String getGameRulesHelpUrl() {
        return formatHelpUrl("GameRules");
    }
    
    public static final String getPlayerSettingsHelpUrl() {
        return formatHelpUrl("GamePlayers");
    }

    public static final String getInGameHelpUrl() {
        return formatHelpUrl("InGameHelp");
    }
    
    /**
     * Unlike the other addresses, this one ends with a slash after the handler name.
     */
    public static final String getUploadStatsUrl() {
        StringBuffer url = new StringBuffer();
        
        url.append(TJGlobals.HTTPS_PREFIX);
        url.append(TJSettings.getTJGamesUrl());
        url.append(TK_WEB_VDIR);
        url.append("/UploadHighScore.ashx/");
        
        return url.toString();
    }

    public static final String getWallOfFameUrl() {
        StringBuffer url = new StringBuffer();
        
        url.append(TJGlobals.HTTP_PREFIX);
        url.append(TJSettings.getTJGamesUrl());
        url.append(TK_WEB_VDIR);
        url.append("/stats");
        
        return url.toString();        
    }
}
