/*
 * One home-screen banner: its name, picture and icon, plus a jump target given by skipUri together
 * with skipType.
 */
package com.evdeza.xchat_core.home.bean;

public class BannerInfo {
    /**
     * Only bannerPic and iconUrl lack setters; the name, link and jump type can be overwritten
     * after loading.
     */
    private String bannerName;
    private String bannerPic;
    private String iconUrl;
    private String skipUri;
    private int skipType; // 100 跳青少年模式

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }
}
