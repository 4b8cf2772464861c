/*
 * Read-only holder of key counts and prices in two forms, keyNum/keyPrice and
 * diamondsKeyNum/diamondsKeyPrice, plus a gold count, all exposed only through getters.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 钥匙数量与价格
 */
public class KeyInfo {
    private int keyNum;
    private int keyPrice;
    private int diamondsKeyNum;
    private int diamondsKeyPrice;
    private int goldNum;

    public int getKeyNum() {
        return keyNum;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    public int getDiamondsKeyNum() {
        return diamondsKeyNum;
    }

    public int getDiamondsKeyPrice() {
        return diamondsKeyPrice;
    }

    public int getGoldNum() {
        return goldNum;
    }
}
