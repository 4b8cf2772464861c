package com.evdeza.xchat_core.noble;

import java.io.Serializable;

/**
 * 贵族信息与资源
 */
public class NobleInfo implements Serializable {
    private int level;
    /**
     * 勋章
     */
    private String badge;
    /**
     * 头饰
     */
    private String headWear;
    /**
     * 资料卡背景
     */
    private String cardBg;

    public int getLevel() {
        return level;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getHeadWear() {
        return headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public String getCardBg() {
        return cardBg;
    }
}
