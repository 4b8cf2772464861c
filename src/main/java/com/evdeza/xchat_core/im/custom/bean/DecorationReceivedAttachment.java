/*
 * Adds the sender's nick and the prop's name and id to the decoration message, reusing the
 * parent's data object for both packing and parsing.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 收到别人送的装扮 (35/353)
 */
public class DecorationReceivedAttachment extends DecorationAttachment {
    public String nick;
    public String propName;
    public int propId;

    public DecorationReceivedAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        // The object already holding msg is reused, so the parent must keep returning a fresh,
        // non-null object.
        JSONObject object = super.packData();
        object.put("nick", nick);
        object.put("propName", propName);
        object.put("propId", propId);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        nick = data.getString("nick");
        propName = data.getString("propName");
        // getIntValue gives 0 when propId is absent.
        propId = data.getIntValue("propId");
    }
}
