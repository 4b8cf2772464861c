/*
 * Holds a noble level and its badge, head wear and card background addresses. The level and card
 * background have no setter, and NobleUtil fills in the badge from the level when it is empty.
 */
package com.evdeza.xchat_core.noble;

import java.io.Serializable;

/**
 * 贵族信息与资源
 */
public class NobleInfo implements Serializable {
    private int level;
    private String badge; // 勋章
    private String headWear; // 头饰
    private String cardBg; // 资料卡背景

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
