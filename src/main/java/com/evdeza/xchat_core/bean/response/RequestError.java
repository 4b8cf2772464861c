/*
 * Carries either a message or a ResponseData. getErrorStr prefers the response body's text
 * whenever responseData is set.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * 请求失败: 有返回体时带 responseData
 */
public class RequestError extends Exception {
    public ResponseData responseData;

    public RequestError(String message) {
        super(message);
    }

    public RequestError(ResponseData responseData) {
        this.responseData = responseData;
    }

    public String getErrorStr() {
        return responseData != null ? responseData.getErrorStr() : getMessage();
    }
}
