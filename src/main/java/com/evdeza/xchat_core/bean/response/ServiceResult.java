/*
 * Generic server envelope with code, message and typed data. isSuccess is true only for code 200,
 * and getErrorMessage returns the same text as getMessage.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * 服务器返回的统一结构: code 为 200 表示成功
 */
public class ServiceResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getErrorMessage() {
        return message;
    }
}
