/*
 * Pairs a bet count with the text shown for it; both are set in the constructor.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 下注魔豆数的一个选项
 */
public class MagicBeanNumBean {
    public int magicNum;
    public String showStr;

    public MagicBeanNumBean(int magicNum, String showStr) {
        this.magicNum = magicNum;
        this.showStr = showStr;
    }
}
