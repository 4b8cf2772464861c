/*
 * Error handler for RxJava subscriptions. It always prints the stack trace, and it shows a toast
 * only when built with showToast set to true; the no-argument constructor stays silent.
 */
package com.evdeza.xchat_core.utils.net;

import android.text.TextUtils;

import com.evdeza.xchat_framework.util.util.ToastUtil;

import java.io.IOException;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

/**
 * 请求出错时记录错误，需要时提示用户
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private final boolean showToast;

    public ErrorConsumer() {
        this(false);
    }

    public ErrorConsumer(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        if (!showToast) {
            return;
        }
        String message = throwable.getMessage();
        // Network-level failures and errors without a message show a fixed network-error text
        // instead, so a SocketTimeoutException, being an IOException, never shows its own message.
        if (throwable instanceof IOException || throwable instanceof HttpException || TextUtils.isEmpty(message)) {
            message = "网络错误,请稍后再试...";
        }
        ToastUtil.show(message);
    }
}
