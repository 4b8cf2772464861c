/*
 * Adapts a string DataCallback to a React Native Promise. Success resolves the promise with the
 * response string, and failure rejects it with the numeric code as its code and the error text as
 * its message.
 */
package com.evdeza.papa.reactnative;

import com.facebook.react.bridge.Promise;
import com.evdeza.papa.libcommon.callback.DataCallback;

class ApiGetCallback implements DataCallback<String> {

        final JsApiModule module;
        final Promise promise;


        ApiGetCallback(JsApiModule module, Promise promise) {
            this.module = module;
            this.promise = promise;
        }

        @Override
        public void onSuccess(String s) {
            promise.resolve(s);
        }

        @Override
        public void onFail(int code, String error) {
            // The int code becomes a string code for reject, so 404 is passed as "404".
            promise.reject(code + "", error);
        }
    }
