/*
 * Decorations a user wears: nameplate images, a long or short tail light, chat bubble images in
 * three variants and the public-screen text color. It is serializable so it can travel inside
 * UserInfo.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 用户佩戴的道具: 铭牌、尾灯、聊天气泡
 */
public class PropInfoBean implements Serializable {
    public String[] nameplateUrl;
    public String taillightUrl;
    private boolean shortTailLight; // 短尾灯
    public String bubbleAndroid;
    public String bubbleAndroidx2;
    public String bubbleAndroidx3;
    public String color; // 公屏文字颜色

    public boolean isShortTailLight() {
        return shortTailLight;
    }
}
