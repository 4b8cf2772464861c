/*
 * Plain holder for an SVGA animation's size, url, and display and hide timings, with the JSON key
 * field read into a string map.
 */
package com.evdeza.xchat_core.common;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SvgaInfoBean {
    public float w;
    public float h;
    public String url;
    public float displayBeginTime;
    public float displayDuration;
    public float hiddenBeginTime;
    public float hiddenDuration;

    @SerializedName("key")
    public Map<String, String> svgaResourceMap;
}
