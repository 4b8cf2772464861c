/*
 * Custom attachment carrying a BoxLuckBean. packData writes the bean as a fastjson string under
 * "data" (an empty string when no bean is set), while parseData builds the bean from the whole
 * received object through GsonUtils.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.papa.utils.GsonUtils;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

public class BoxLuckAttachment extends CustomAttachment {

    public BoxLuckBean bean = null;

    public BoxLuckAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("data", bean!=null? JSON.toJSONString(bean):"");
        return object;
    }


    @Override
    protected void parseData(JSONObject data) {
        // A null object leaves bean unchanged.
        if(data!=null){
            bean = GsonUtils.fromJson(data.toString(), BoxLuckBean.class);
        }
    }
}
