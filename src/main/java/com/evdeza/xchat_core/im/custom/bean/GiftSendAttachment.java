/*
 * Describes a room gift: the sender and the target, each with an id, nick and avatar, plus the
 * gift count and the full GiftInfo. The plain fields are written and read directly with fastjson,
 * while the GiftInfo goes through Gson, so its own field names become the nested keys. There are
 * no setters, so the values come only from parseData.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.google.gson.Gson;

/**
 * 房间送礼特效 (30/301)
 */
public class GiftSendAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftNum;
    private GiftInfo gift;

    public GiftSendAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("avatar", avatar);
        object.put("targetUid", targetUid);
        object.put("targetNick", targetNick);
        object.put("targetAvatar", targetAvatar);
        object.put("giftNum", giftNum);
        object.put("gift", gift == null ? null : JSON.parse(new Gson().toJson(gift)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing numeric keys read as 0 through getLongValue and getIntValue, and missing strings
        // read as null.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        targetUid = data.getLongValue("targetUid");
        targetNick = data.getString("targetNick");
        targetAvatar = data.getString("targetAvatar");
        giftNum = data.getIntValue("giftNum");
        // gift stays null when the key is absent, so callers of getGift must handle null.
        gift = data.containsKey("gift") ? new Gson().fromJson(data.getString("gift"), GiftInfo.class) : null;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public GiftInfo getGift() {
        return gift;
    }
}
