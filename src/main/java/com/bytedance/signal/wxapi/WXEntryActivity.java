/*
 * Receives callbacks from the WeChat SDK and sends their results on. A successful login passes its
 * auth code to IAuthCore, and a failed login reports a failure message. Share results go to
 * IShareCore, and type 19 opens ChargeActivity. The activity then always finishes. On Android 8.0,
 * a translucent or floating activity with a fixed orientation can throw an IllegalStateException.
 * For that case, the activity clears its orientation by reflection and ignores
 * setRequestedOrientation.
 */
package com.bytedance.signal.wxapi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    private boolean resetActivityOrientation() {
        try {
            // Reads the Activity's private mActivityInfo field. If the field is missing or not
            // accessible, the exception is caught and the method returns false.
            Field activity = Activity.class.getDeclaredField("mActivityInfo");
            activity.setAccessible(true);
            ActivityInfo info = (ActivityInfo) activity.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activity.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isTranslucent() {
        boolean result = false;
        try {
            // Looks up the platform's internal Window styleable array, so the activity's own theme
            // attributes can be passed to the hidden ActivityInfo.isTranslucentOrFloating.
            Class clazz = Class.forName("com.android.internal.R$styleable");
            Field field = clazz.getField("Window");
            TypedArray attributes = obtainStyledAttributes((int[]) field.get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, attributes);
            method.setAccessible(false);
        } catch (Exception e) {
            // Any reflection failure leaves result false, so the Oreo orientation workaround is
            // skipped.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because Android 8.0 checks for a fixed orientation on a
        // translucent activity inside Activity.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            resetActivityOrientation();
        }
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Dispatches the launching intent to onReq or onResp, with this activity as the handler.
        wxApi.handleIntent(getIntent(), this);
    }

    //请求回调
    @Override
    public void onReq(BaseReq baseReq) {

    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.getType()) {
            case 1:// 登录回调
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // The cast is only valid on this branch, because type 1 responses carry the
                    // auth code in SendAuth.Resp.
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    CoreManager.getCore(IAuthCore.class).requestWeChatInfo(resp.code);
                } else {
                    CoreManager.getCore(IAuthCore.class).thirdLoginFail("微信登录失败");
                }
                break;
            case 2:// 分享消息回调
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    CoreManager.getCore(IShareCore.class).shareSuccess();
                } else {
                    CoreManager.getCore(IShareCore.class).shareFail("微信分享失败");
                }
                break;
            // This branch does not check errCode, so ChargeActivity opens even if the request
            // failed.
            case 19:
                ChargeActivity.start(this);
        }
        // Finishes for every response type, including types no case handles, so this activity
        // never stays on screen.
        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // isTranslucent runs its reflection again on every call. On Android 8.0 with a translucent
        // window, the request is dropped and only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            Logger.i("avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
