package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 用户佩戴的道具: 铭牌、尾灯、聊天气泡
 */
public class PropInfoBean implements Serializable {
    public String[] nameplateUrl;
    public String taillightUrl;
    /**
     * 短尾灯
     */
    private boolean shortTailLight;
    public String bubbleAndroid;
    public String bubbleAndroidx2;
    public String bubbleAndroidx3;
    /**
     * 公屏文字颜色
     */
    public String color;

    public boolean isShortTailLight() {
        return shortTailLight;
    }
}
