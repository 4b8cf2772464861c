/*
 * Carries a uid and a list of FaceReceiveInfo inside the data object. The list crosses between the
 * two JSON libraries: Gson turns it into text that fastjson parses back into a tree for packing,
 * and parseData reverses this by handing the field's string to Gson with a TypeToken for the list
 * type.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 麦上表情 (first 9)
 */
public class FaceAttachment extends CustomAttachment {
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("faceReceiveInfos", faceReceiveInfos == null ? null : JSON.parse(new Gson().toJson(faceReceiveInfos)));
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        // A missing key leaves the list null instead of empty.
        faceReceiveInfos = data.containsKey("faceReceiveInfos") ? new Gson().fromJson(data.getString("faceReceiveInfos"), new TypeToken<List<FaceReceiveInfo>>() {
        }.getType()) : null;
    }

    public long getUid() {
        return uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }
}
