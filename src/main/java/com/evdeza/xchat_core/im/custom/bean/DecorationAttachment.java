/*
 * Attachment whose data object carries only a msg string; packData and parseData mirror each
 * other, and DecorationReceivedAttachment builds on both.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 装扮消息 (first 36)
 */
public class DecorationAttachment extends CustomAttachment {
    public String msg;

    public DecorationAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("msg", msg);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves msg null.
        msg = data.getString("msg");
    }
}
