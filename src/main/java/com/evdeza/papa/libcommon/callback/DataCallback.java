/*
 * Two-way result callback: onSuccess carries the data, and onFail carries an integer code and a
 * message.
 */
package com.evdeza.papa.libcommon.callback;

/**
 * 请求结果回调
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String error);
}
