package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.libcommon.net.api.ApiCreator;
import com.evdeza.xchat_core.room.Api;

public class ApiHolder {
    private static Api api;

    public static void clearApi() {
        api = null;
    }

    public static Api getApi() {
        if (api == null) {
            api = ApiCreator.create(Api.class);
        }
        return api;
    }
}
