/*
 * Status code and raw body of a failed request, with helpers that parse the body as a
 * ServiceResult to get the server's message.
 */
package com.evdeza.xchat_core.bean.response;

import android.text.TextUtils;
import com.google.gson.Gson;

/**
 * 请求失败时的 http 状态码与返回体
 */
public class ResponseData {
    public int statusCode;
    public byte[] data;

    public ResponseData(byte[] data) {
        this.data = data;
    }

    public ResponseData(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    /**
     * 返回体按 ServiceResult 解析，解析不了时为 null
     */
    public ServiceResult getResult() {
        try {
            // Any failure, such as a null body or text that is not JSON, is caught and yields
            // null.
            return new Gson().fromJson(new String(data, "UTF-8"), ServiceResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getErrorStr() {
        // Falls back to the fixed message when there is no body, the body does not parse, or its
        // message is empty.
        ServiceResult result = data == null ? null : getResult();
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            return result.getMessage();
        }
        return "网络错误,请稍后再试...";
    }
}
