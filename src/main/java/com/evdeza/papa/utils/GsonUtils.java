/*
 * Serializes to and from JSON through one shared default Gson instance, so no custom adapters or
 * naming rules apply.
 */
package com.evdeza.papa.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
