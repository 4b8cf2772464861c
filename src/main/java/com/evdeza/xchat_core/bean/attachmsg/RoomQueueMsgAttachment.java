/*
 * Custom IM attachment that carries the two nicknames of a mic-queue action. packData writes them
 * to a JSON object under the keys handleNick and targetNick, and parseData reads them back.
 */
package com.evdeza.xchat_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;

/**
 * 麦序消息 (first 8, 18/182): handleNick 对 targetNick 的操作
 */
public class RoomQueueMsgAttachment extends CustomAttachment {
    public String handleNick;
    public String targetNick;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("handleNick", handleNick);
        object.put("targetNick", targetNick);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves the field null, since fastjson's getString returns null for absent
        // keys.
        handleNick = data.getString("handleNick");
        targetNick = data.getString("targetNick");
    }
}
