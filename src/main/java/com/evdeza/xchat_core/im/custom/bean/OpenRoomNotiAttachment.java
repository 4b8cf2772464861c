/*
 * Carries only the uid of the followed user in its data; packData writes it and parseData reads it
 * back, giving 0 when the key is missing.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 关注的人开播提醒 (first 6)
 */
public class OpenRoomNotiAttachment extends CustomAttachment {
    private long uid;

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
    }

    public long getUid() {
        return uid;
    }
}
