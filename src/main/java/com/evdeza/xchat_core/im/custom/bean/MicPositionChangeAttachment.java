/*
 * Type codes only; the subtype in second tells which mic change happened.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 麦位变动 (38: 381, 382, 383)
 */
public class MicPositionChangeAttachment extends CustomAttachment {
    public MicPositionChangeAttachment(int first, int second) {
        super(first, second);
    }

}
