/*
 * Carries one UserInfo, which Gson turns into a fastjson tree when packed and rebuilds from the
 * key's string when parsed; a missing key leaves userInfo null.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.google.gson.Gson;

/**
 * 房间用户资料更新 (35: 351, 352)
 */
public class UpdateUserAttachment extends CustomAttachment {
    /**
     * Public so the sender can set it before toJson; a null value is sent as a null key.
     */
    public UserInfo userInfo;

    public UpdateUserAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("userInfo", userInfo == null ? null : JSON.parse(new Gson().toJson(userInfo)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        userInfo = data.containsKey("userInfo") ? new Gson().fromJson(data.getString("userInfo"), UserInfo.class) : null;
    }
}
