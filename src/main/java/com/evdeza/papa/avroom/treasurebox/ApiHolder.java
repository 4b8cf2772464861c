/*
 * Lazily creates one shared Api service through ServiceFactory; clearApi drops it, so the next
 * getApi call builds a new one.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.room.Api;

public class ApiHolder {
    private static Api api;

    public static void clearApi() {
        api = null;
    }

    public static Api getApi() {
        if (api == null) {
            api = ServiceFactory.create(Api.class);
        }
        return api;
    }
}
