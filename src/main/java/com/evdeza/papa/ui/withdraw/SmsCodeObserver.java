/*
 * Routes the SMS code result back to BindBankActivity. Success ignores the emitted string and
 * shows the phone stored in activity.phone, and an error shows the exception message.
 */
package com.evdeza.papa.ui.withdraw;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class SmsCodeObserver implements SingleObserver<String> {
    final BindBankActivity activity;

    SmsCodeObserver(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String s) {
        activity.showSmsSent(activity.phone);

    }

    @Override
    public void onError(Throwable e) {
        activity.showError(e.getMessage());

    }
}
