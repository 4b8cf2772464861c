/*
 * Plain data holder for a popup: type, link, image and room uid.
 */
package com.evdeza.xchat_core.home.bean;

public class PopupInfo {

    public int type;
    public String url;
    public String imageUrl;
    public long roomUid;
}
