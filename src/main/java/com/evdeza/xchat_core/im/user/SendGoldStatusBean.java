/*
 * Switch telling whether gold may be gifted in private chat.
 */
package com.evdeza.xchat_core.im.user;

/**
 * 转赠金币的开关
 */
public class SendGoldStatusBean {
    public boolean status; // 可以在私聊里赠送金币
}
