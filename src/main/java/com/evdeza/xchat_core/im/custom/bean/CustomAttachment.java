/*
 * Base for custom IM attachments. Subclasses override packData and parseData for their own data
 * object, and toJson wraps that object with the first and second type codes. Types up to 26 are
 * packed by CustomAttachParser, while higher types are built here with the data encrypted by
 * DesUtil into a string.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.evdeza.papa.utils.DesUtil;

/**
 * 自定义消息基类: {"first":x,"second":y,"data":{...}}，子类在 packData/parseData 里读写 data
 */
public class CustomAttachment implements MsgAttachment {

    protected int first;
    protected int second;
    protected int delayed; // 延时显示的毫秒数

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public CustomAttachment(int first, int second, int delayed) {
        this(first, second);
        this.delayed = delayed;
    }

    /**
     * A null data object leaves every subclass field at its default.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = packData();
        if (first <= 26) {
            return CustomAttachParser.packData(first, second, data);
        }
        // CustomAttachParser decrypts the data of the types above 26
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        // delayed is added only when it is positive, so the default 0 leaves the key out.
        if (delayed > 0) {
            object.put("delayed", delayed);
        }
        try {
            // A null packData result is encrypted as an empty object; for example, an
            // HttpNoticeAttachment built with first 32 overrides no packData, so it sends an
            // encrypted {}.
            object.put("data", DesUtil.encrypt((data == null ? new JSONObject() : data).toJSONString()));
        } catch (Exception e) {
            // On failure only the stack trace is printed, and the returned JSON has first and
            // second but no data key.
            e.printStackTrace();
        }
        return object.toJSONString();
    }

    protected JSONObject packData() {
        return null;
    }

    protected void parseData(JSONObject data) {
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getDelayed() {
        return delayed;
    }
}
