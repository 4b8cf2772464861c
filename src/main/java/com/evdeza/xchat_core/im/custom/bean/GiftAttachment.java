/*
 * Carries a uid string and one GiftReceiveInfo. When packed, the gift record goes through Gson to
 * text and then through fastjson to a tree; when parsed, it goes back through Gson.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.gift.GiftReceiveInfo;
import com.google.gson.Gson;

/**
 * 私聊礼物 (3/31)
 */
public class GiftAttachment extends CustomAttachment {
    private String uid;
    private GiftReceiveInfo giftReceiveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("giftReceiveInfo", giftReceiveInfo == null ? null : JSON.parse(new Gson().toJson(giftReceiveInfo)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // A missing giftReceiveInfo key gives null; a present one is read again as a string before
        // Gson converts it.
        giftReceiveInfo = data.containsKey("giftReceiveInfo") ? new Gson().fromJson(data.getString("giftReceiveInfo"), GiftReceiveInfo.class) : null;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }
}
