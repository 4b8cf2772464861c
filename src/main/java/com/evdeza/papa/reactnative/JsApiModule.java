/*
 * Exposes GET and POST to JavaScript under the module name "HTTPRequest". Each converts the
 * parameter map to a HashMap, logs the URL and map, and hands both to ApiManage with a callback
 * that later settles the JS promise.
 */
package com.evdeza.papa.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.evdeza.xchat_core.api.ApiManage;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class JsApiModule extends ReactContextBaseJavaModule {
    private final String TAG = "react-native";
    private final String RN_INTENT_MODULE_NAME = "HTTPRequest";



    public JsApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void GET(String url,ReadableMap readableMap, Promise promise){
        Logger.e("url=="+url);
        // The bridge map is converted to plain Java collections before being passed to ApiManage.
        HashMap hashMap = readableMap.toHashMap();
        Logger.e("map=="+hashMap);

        // The promise is not settled here but later, by ApiGetCallback, when the request succeeds
        // or fails.
        ApiManage.reactNativeGet(url,hashMap,new ApiGetCallback(this,promise));
    }

    @ReactMethod
    public void POST(String url,ReadableMap readableMap, Promise promise){
        Logger.e("url=="+url);
        HashMap hashMap = readableMap.toHashMap();
        Logger.e("map=="+hashMap);
        // ApiPostCallback settles the promise once the POST completes.
        ApiManage.reactNativePost(url,hashMap,new ApiPostCallback(this,promise));
    }

    @Override
    public String getName() {
        return RN_INTENT_MODULE_NAME;
    }
}
