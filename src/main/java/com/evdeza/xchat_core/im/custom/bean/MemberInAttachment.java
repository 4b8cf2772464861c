/*
 * Entry-effect message whose data holds the member's uid and nick and the svgaUrl of the effect.
 * The public fields are set directly before toJson and filled again by parseData.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户进房特效 (first 34)
 */
public class MemberInAttachment extends CustomAttachment {
    public long uid;
    public String nick;
    public String svgaUrl;

    public MemberInAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("svgaUrl", svgaUrl);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing uid reads as 0, and a missing nick or svgaUrl reads as null.
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        svgaUrl = data.getString("svgaUrl");
    }
}
