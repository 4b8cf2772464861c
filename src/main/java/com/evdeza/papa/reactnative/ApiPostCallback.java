/*
 * Bridges a string DataCallback to a React Native Promise for POST requests. The response string
 * resolves it, and a failure rejects it with the stringified code and the error text.
 */
package com.evdeza.papa.reactnative;

import com.facebook.react.bridge.Promise;
import com.evdeza.papa.libcommon.callback.DataCallback;

class ApiPostCallback implements DataCallback<String> {

    final JsApiModule module;
    final Promise promise;


    ApiPostCallback(JsApiModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void onSuccess(String data) {
        promise.resolve(data);
    }

    @Override
    public void onFail(int code, String error) {
        // The string concatenation turns the int code, for example 500, into the string code
        // "500".
        promise.reject(code + "", error);
    }
}
