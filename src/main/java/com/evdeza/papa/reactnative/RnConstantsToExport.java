/*
 * Answers JavaScript queries under the module name "androidConstantsToExport", returning each
 * value through a promise. It gives the logged-in uid, the current room's uid, the status bar
 * height and the PK flag stored by RNPKRankViewActivity.launch. The values are read at call time
 * rather than exported as constants, so they reflect the current state.
 */
package com.evdeza.papa.reactnative;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class RnConstantsToExport extends ReactContextBaseJavaModule {
    private final String TAG = "react-native";
    private final String RN_INTENT_MODULE_NAME = "androidConstantsToExport";


    public RnConstantsToExport(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    private ReactApplicationContext reactContext;


    @Override
    public String getName() {
        return RN_INTENT_MODULE_NAME;
    }

    @ReactMethod
    public void getUid(Promise promise) {
        // The uid is sent as a string, for example 1001 becomes "1001".
        String uid = "" + CoreManager.getCore(IAuthCore.class).getCurrentUid();
        promise.resolve(uid);
    }

    @ReactMethod
    public void getRoomUid(Promise promise) {
        // With no current room, the promise is rejected with code "-1".
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            promise.resolve(mCurrentRoomInfo.getUid() + "");
        } else {
            promise.reject("-1", "获取房间用户id失败");
        }
    }

    //获取刘海屏高度
    @ReactMethod
    public void getNotchHeight(Promise promise) {
        // The status bar height is passed through DensityUtils.px2dip before being resolved.
        promise.resolve(DensityUtils.px2dip(StatusBarUtil.getStatusBarHeight(reactContext.getApplicationContext())));
    }

    @ReactMethod
    public void isRed(Promise promise) {
        // Resolves the int stored by the last RNPKRankViewActivity.launch, or 0 if launch was
        // never called, since a static int starts at 0.
        promise.resolve(RNPKRankViewActivity.getPkRank());
    }

}
