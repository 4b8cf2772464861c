/*
 * A JavaScript-callable module named "IntentModule" for native actions: opening activities by
 * class name, toasts, opening a profile page, finishing the current activity, posting EventBus
 * notifications and reporting analytics events. Methods that act on a screen use the activity that
 * is current when JS calls them. The EventBus posts use the same key string for both fields of
 * AppEventBusBean.
 */
package com.evdeza.papa.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JsIntentModule extends ReactContextBaseJavaModule {
    private final String TAG = "react-native";
    private final String RN_INTENT_MODULE_NAME = "IntentModule";



    public JsIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    private ReactApplicationContext reactContext;




    @Override
    public String getName() {
        return RN_INTENT_MODULE_NAME;
    }

    @ReactMethod
    public void startActivityFromJs(String className,String data){
        try {
            Activity activity = getCurrentActivity();
            if(activity!=null){
                // className must be fully qualified. An unknown name throws and is logged in the
                // catch below, and a null current activity skips silently. The data string travels
                // as the "params" extra.
                Class target = Class.forName(className);
                Intent intent = new Intent(activity,target);
                intent.putExtra("params",data);
                activity.startActivity(intent);
            }
        }catch (Exception pe){
            pe.printStackTrace();
            Logger.t(TAG).i("react-native 打开activity错误！");
        }
    }

    @ReactMethod
    public void goRoomGift(Promise promise) {
        if (reactContext != null) {
            // Finishes the current activity and then posts the room-ranking-to-gift key on the
            // EventBus.
            reactContext.getCurrentActivity().finish();
        }
        EventBus.getDefault().post(new AppEventBusBean("tag_room_ranking_jump_into_gift_bus_key", "tag_room_ranking_jump_into_gift_bus_key"));
    }

    @ReactMethod
    public void toast(String msg){
        // A null or empty message shows no toast.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.show(msg);
        }
    }

    @ReactMethod
    public void openPersonPage(int uid, Promise promise) {
        // Only a positive uid that differs from the logged-in user's opens a profile, so uid 0 or
        // one's own uid does nothing. The application context is used for the start.
        if(uid != CoreManager.getCore(IAuthCore.class).getCurrentUid()&&uid > 0){
            if(reactContext != null){
                UserInfoByNewActivity.start(reactContext.getApplicationContext(), uid);
            }
        }

    }

    @ReactMethod
    public void successGetGift(){
        // Posts the newcomer refresh key so EventBus subscribers can refresh.
        EventBus.getDefault().post(new AppEventBusBean("tag_refresh_new_comer_bus_key", "tag_refresh_new_comer_bus_key"));

    }

    @ReactMethod
    public void RNCloseRoomRankView(Promise promise) {
        // Both null checks make this a no-op when no activity is current.
        if (reactContext != null&&reactContext.getCurrentActivity() != null) {
            reactContext.getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public void mobClick(String id, String data, Promise promise) {
        LogUtils.d("RN埋点",data);
        Map<String, Object> mobMap = new HashMap<>();
        // The data argument is reported as the event name with an empty attribute map, and the
        // promise then resolves with "1".
        MobclickAgent.onEventObject(reactContext, data, mobMap);
        promise.resolve("1");
    }

    @ReactMethod
    public void dataToJs(Callback success,Callback fail){
        try {
            // This reads the "data" extra, not the "params" extra that startActivityFromJs sets. A
            // missing or empty value is sent as the literal "no data". Any exception, such as
            // having no current activity, goes to fail with its message.
            Intent intent = getCurrentActivity().getIntent();
            String data = intent.getStringExtra("data");
            success.invoke(TextUtils.isEmpty(data)?"no data":data);
        }catch (Exception pe){
            fail.invoke(pe.getMessage());
        }
    }
}
