/*
 * Adapts RxJava results to a two-callback style: a value goes to onSuccess, and any error becomes
 * a RequestError passed to onFail. SingleObserver's own onSuccess is the abstract method here, so
 * a Single calls it directly, while an Observable reaches it through onNext.
 */
package com.evdeza.xchat_core;

import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ResponseData;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 旧式网络请求观察者：结果交给onSuccess，异常转成RequestError交给onFail（http错误带上返回体）
 */
public abstract class OldHttpObserver<T> implements Observer<T>, SingleObserver<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(RequestError error);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // IOExceptions get the fixed network message. Other errors keep their own message, and
        // String.valueOf turns a null message into the text "null".
        RequestError error = new RequestError(e instanceof IOException ? "网络异常，请检查网络后重试" : String.valueOf(e.getMessage()));
        if (e instanceof HttpException) {
            Response<?> response = ((HttpException) e).response();
            try {
                // The error body is read into ResponseData so getErrorStr can show the server's
                // message. If reading fails, responseData stays null.
                error.responseData = new ResponseData(response.code(), response.errorBody().bytes());
            } catch (IOException ignored) {
            }
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }
}
