/*
 * Mixed text-and-image room message made of a uid and a list of RoomMessageInfo parts, nested
 * through Gson with a TypeToken for the list. It takes a delayed value; with first between 27 and
 * 29, toJson always encrypts the data and adds delayed when it is positive.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.bean.RoomMessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 图文混排的公屏消息 (27/273, 28/281, 28/282, 29)
 */
public class UnifiedAttachment extends CustomAttachment {
    public long uid;
    public List<RoomMessageInfo> msgList;

    public UnifiedAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("msgList", msgList == null ? null : JSON.parse(new Gson().toJson(msgList)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        // msgList stays null when the key is absent.
        msgList = data.containsKey("msgList") ? new Gson().fromJson(data.getString("msgList"), new TypeToken<List<RoomMessageInfo>>() {
        }.getType()) : null;
    }
}
