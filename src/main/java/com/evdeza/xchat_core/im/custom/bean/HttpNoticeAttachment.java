/*
 * Adds no data, so toJson works from a null packData result.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 服务器通知 (first 32)
 */
public class HttpNoticeAttachment extends CustomAttachment {
    public HttpNoticeAttachment(int first, int second) {
        super(first, second);
    }

}
