package com.evdeza.xchat_core.im.user;

/**
 * 转赠金币的开关
 */
public class SendGoldStatusBean {
}
