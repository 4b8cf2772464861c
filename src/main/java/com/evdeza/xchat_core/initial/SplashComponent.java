/*
 * Splash ad data read from the init reply and stored as JSON between starts; it is filled by
 * deserialization only.
 */
package com.evdeza.xchat_core.initial;

import java.io.Serializable;

/**
 * 闪屏广告: picture, link and the link's type (0 opens nothing)
 */
public class SplashComponent implements Serializable {
    private String pict;
    private String link;
    private int type;

    public String getPict() {
        return pict;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
