/*
 * Fixes first at 23, so callers supply only the subtype.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 系统消息 (first 23)
 */
public class SysMsgAttachment extends CustomAttachment {
    public SysMsgAttachment(int second) {
        super(23, second);
    }

}
