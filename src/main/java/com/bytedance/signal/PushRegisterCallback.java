/*
 * Handles the Umeng push registration result. A failure logs its code and message. Success logs
 * the device token and stores it in the application's pushToken field.
 */
package com.bytedance.signal;

import com.orhanobut.logger.Logger;
import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
    final MainApplication application;

    PushRegisterCallback(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onFailure(String code, String message) {
        Logger.i("推送设备token=失败=" + code + "   s1=" + message);
    }

    @Override
    public void onSuccess(String deviceToken) {
        Logger.i("推送设备token==" + deviceToken);
        application.pushToken = deviceToken;
    }
}
