/*
 * Server-wide gift notice holding the room id, the sender's and target's nicks and avatars, a
 * count, a message, a display level, a link and the gift. It is built with a delayed value, which
 * toJson writes only when first is above 26 and delayed is positive. The gift is nested through
 * Gson and the other fields through fastjson.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.google.gson.Gson;

/**
 * 全服礼物通知 (27/271); level 1 到 3 越高越显眼
 */
public class GlobalNoticeAttachment extends CustomAttachment {
    private long roomId;
    private String fromNick;
    private String fromAvatar;
    private String targetNick;
    private String targetAvatar;
    /**
     * num is kept as a string, so packData and parseData pass it along without any numeric
     * conversion.
     */
    private String num;
    private String msg;
    private int level;
    private String fullUrl;
    private GiftInfo gift;

    public GlobalNoticeAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("roomId", roomId);
        object.put("fromNick", fromNick);
        object.put("fromAvatar", fromAvatar);
        object.put("targetNick", targetNick);
        object.put("targetAvatar", targetAvatar);
        object.put("num", num);
        object.put("msg", msg);
        object.put("level", level);
        object.put("fullUrl", fullUrl);
        object.put("gift", gift == null ? null : JSON.parse(new Gson().toJson(gift)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        roomId = data.getLongValue("roomId");
        fromNick = data.getString("fromNick");
        fromAvatar = data.getString("fromAvatar");
        targetNick = data.getString("targetNick");
        targetAvatar = data.getString("targetAvatar");
        num = data.getString("num");
        msg = data.getString("msg");
        // A missing level reads as 0, which is outside the 1 to 3 range given in the class
        // comment.
        level = data.getIntValue("level");
        fullUrl = data.getString("fullUrl");
        // gift is null when the key is missing.
        gift = data.containsKey("gift") ? new Gson().fromJson(data.getString("gift"), GiftInfo.class) : null;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getNum() {
        return num;
    }

    public String getMsg() {
        return msg;
    }

    public int getLevel() {
        return level;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public GiftInfo getGift() {
        return gift;
    }
}
