/*
 * Data holds two ids, for the entering user and the followed user; both are public longs that
 * parseData sets to 0 when missing. With first 38, the base toJson sends the data encrypted.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 跟随进房 (38/385): uid 跟随 followUid 进了房间
 */
public class RoomFollowInAttachment extends CustomAttachment {
    public long uid;
    public long followUid;

    public RoomFollowInAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("followUid", followUid);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        followUid = data.getLongValue("followUid");
    }
}
