/*
 * Carries the number of magic beans left in the purse.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

public class GetMagicBetsBean {
    public int magicBeanNumFromPurse;
}
