/*
 * Formats response text for display. Null gives an empty string, text that Gson can parse is
 * re-serialised with indentation, and anything the parser rejects is returned unchanged.
 */
package com.evdeza.papa.libcommon.net.http.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * 把解密后的响应排版显示
 */
public class DecryptUtils {

    /**
     * Indented JSON; text that is not JSON comes back as it is.
     */
    public static String format(String json) {
        if (json == null) {
            return "";
        }
        try {
            // Builds a new pretty-printing Gson on every call; {"a":1} comes back with the field
            // on its own line, indented by two spaces.
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
