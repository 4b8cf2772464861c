/*
 * Box-opening prize notice with the winner's uid and nick, the box name, the prize count and the
 * won GiftInfo. Since the class comment lists both first 26 and first 27, the one class goes
 * through both branches of toJson: with first 26 its data goes to CustomAttachParser.packData, and
 * with first 27 it is encrypted in the base class.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.gift.GiftInfo;
import com.google.gson.Gson;

/**
 * 开箱中奖通知 (first 26, 27/272)
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String openBoxName;
    private int prizeNum;
    private GiftInfo gift;

    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("openBoxName", openBoxName);
        object.put("prizeNum", prizeNum);
        object.put("gift", gift == null ? null : JSON.parse(new Gson().toJson(gift)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        openBoxName = data.getString("openBoxName");
        prizeNum = data.getIntValue("prizeNum");
        // gift is null when the key is absent, and prizeNum reads 0.
        gift = data.containsKey("gift") ? new Gson().fromJson(data.getString("gift"), GiftInfo.class) : null;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getOpenBoxName() {
        return openBoxName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public GiftInfo getGift() {
        return gift;
    }
}
