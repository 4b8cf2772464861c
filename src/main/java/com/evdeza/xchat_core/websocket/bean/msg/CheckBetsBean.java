/*
 * Whether the current round already has a bet, read through hasBets.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

/**
 * 本期是否已下注
 */
public class CheckBetsBean {
    private boolean bets;

    public boolean hasBets() {
        return bets;
    }
}
