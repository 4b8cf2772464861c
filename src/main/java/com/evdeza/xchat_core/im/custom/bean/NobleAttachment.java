/*
 * Noble message whose data carries msg and a copy of the second code named mSecond.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 贵族消息 (first 40), mSecond 147 靓号申请
 */
public class NobleAttachment extends CustomAttachment {
    public int mSecond;
    public String msg;

    public NobleAttachment(int first, int second) {
        super(first, second);
        // mSecond starts equal to second, but parseData overwrites it from data, so the two can
        // differ on a received message, with mSecond set to 0 when the key is missing.
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("mSecond", mSecond);
        object.put("msg", msg);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        mSecond = data.getIntValue("mSecond");
        msg = data.getString("msg");
    }
}
