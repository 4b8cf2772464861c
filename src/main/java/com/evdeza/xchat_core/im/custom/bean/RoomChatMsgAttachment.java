/*
 * Room chat line whose data holds only content. It is built with a delayed value, and because
 * first 28 is above 26, toJson sends the data encrypted and adds delayed when it is positive.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间公屏消息 (28/283): 经服务器发出的文字消息
 */
public class RoomChatMsgAttachment extends CustomAttachment {
    public String content;

    public RoomChatMsgAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("content", content);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
    }
}
