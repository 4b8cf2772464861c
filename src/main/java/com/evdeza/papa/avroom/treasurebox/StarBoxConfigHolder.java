/*
 * Holds one process-wide config, set by StarBoxConfigCallback. Until it is set, auto-buy reads
 * false and the buy URL is an empty string.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;

public class StarBoxConfigHolder {

    private static StarBoxConfigBean config;

    public static void setConfig(StarBoxConfigBean config) {
        StarBoxConfigHolder.config = config;
    }

    public static boolean isAutoBuyKey() {
        if (config != null)
            return config.autoBuyKey;
        return false;
    }

    /**
     * The config's path is appended to the server URL after a single slash.
     */
    public static String getBuyKeyUrl() {
        if (config != null) {
            return UriProvider.getServerUrl() + "/" + config.buyKeyToH5;
        }
        return "";
    }
}
