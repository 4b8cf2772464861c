/*
 * Mutable holder for one ranking entry point: an icon URL, a skip type and a skip URI. It exposes
 * them only through getters and setters, with no checks on the values.
 */
package com.evdeza.xchat_core.home.bean;

public class RankingEnterInfo {
    private String iconUrl;
    private int skipType;
    private String skipUri;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }
}
