/*
 * Callbacks the forget-payment-password presenter uses to report each request's outcome.
 */
package com.evdeza.xchat_core.pay.view;

import com.evdeza.papa.libcommon.base.MvpView;

public interface IForgetPayPswView extends MvpView {
    void apiFailed(String error);
    /**
     * 重置密码接口
     */
    void resetPswSuccess();

    /**
     * 获取短信验证码接口
     */
    void sendSmsSuccess();
}
