/*
 * Custom attachment holding a sender nick, uid, effect and message text. parseData reads each key
 * only when it is present, so a missing key keeps the field's earlier value, while packData writes
 * effect, nick and uid.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {
    public int mSecond;
    public String msg;
    public String nick;
    public String effect;
    public long uid;

    public CarAttachment(int first, int second) {
        super(first, second);
        // Keeps its own copy of the second code given to the constructor.
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("effect", effect);
        object.put("nick", nick);
        object.put("uid", uid);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Runs the base class parsing first, then reads this class's keys from the same object.
        super.parseData(data);
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("effect")) {
                effect = data.getString("effect");
            }
        }
    }

}
