/*
 * Custom attachment carrying a list of RoomMessageInfo plus type, uid and action. packData writes
 * all four under their literal keys, and parseData rebuilds them from the received object.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evdeza.xchat_core.bean.RoomMessageInfo;

import java.lang.reflect.Type;
import java.util.List;

public class CharmValueAttachment extends CustomAttachment {

    /**
     * The Gson name matches the "msg" key used by packData and parseData.
     */
    @SerializedName("msg")
    public List<RoomMessageInfo> msgList;
    public int type;
    public long uid;
    public int action;

    public CharmValueAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("msg", msgList);
        object.put("type", type);
        object.put("uid", uid);
        object.put("action", action);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            if (data.containsKey("msg")) {
                // The TypeToken keeps the element type at runtime, so Gson builds RoomMessageInfo
                // objects instead of generic maps. The fastjson array is first written back to
                // text and then parsed by Gson.
                Type listType = new TypeToken<List<RoomMessageInfo>>() {
                }.getType();
                msgList = new Gson().fromJson(data.getJSONArray("msg").toJSONString(), listType);
            }
            type = data.getInteger("type");
            uid = data.getLong("uid");
            action = data.getInteger("action");
        }
    }
}
