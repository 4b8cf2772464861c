/*
 * Receives the result of the Alipay payment Single that ChargeActivity.payWithAlipay subscribes.
 * Each callback has an empty body, and the charge outcome is taken instead from ChargeActivity's
 * server polling.
 */
package com.evdeza.papa.ui.pay;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Map;

class PayResultObserver implements SingleObserver<Map<String, String>> {
    /**
     * Holds the activity that started the payment.
     */
    final ChargeActivity activity;

    PayResultObserver(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Map<String, String> resultMap) {
    }

    @Override
    public void onError(Throwable e) {

    }
}
