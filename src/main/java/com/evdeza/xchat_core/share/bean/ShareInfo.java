/*
 * A read-only share bean with title, text, link and image. No setters or constructor fill its
 * fields here.
 */
package com.evdeza.xchat_core.share.bean;

/**
 * 分享内容
 */
public class ShareInfo {
    private String title;
    private String content;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
