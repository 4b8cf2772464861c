/*
 * Connects the result query made by ApiManage to ChargeActivity. Success passes the order's status
 * and URL to onGetChargeResult; failure passes the error text to onGetChargeResultFail. Whether
 * polling continues or stops is decided from here.
 */
package com.evdeza.papa.ui.pay;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.pay.bean.OrderInfo;

class ChargeResultCallback implements DataCallback<OrderInfo> {
    final ChargeActivity activity;

    ChargeResultCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderInfo data) {
        activity.onGetChargeResult(data.getStatus(), data.getUrl());
    }

    @Override
    public void onFail(int code, String error) {
        // The error code is dropped and only the text is passed on.
        activity.onGetChargeResultFail(error);
    }
}
