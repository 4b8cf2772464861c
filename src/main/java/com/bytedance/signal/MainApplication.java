/*
 * Serves as the application entry point loaded through Tinker, with XChatApplication named as the
 * delegate. It also exposes a static instance, the React Native host and the push token. onCreate
 * sets up, in order, the activity stack, logging, Umeng analytics and push, and the Huawei
 * verifier hook. The memory callbacks release the gift cache and pass trim levels to Glide.
 */
package com.bytedance.signal;

import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.evdeza.papa.libcommon.config.DebugConfig;
import com.evdeza.papa.service.UmengNotificationService;
import com.evdeza.papa.utils.AppInfoUtils;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.papa.utils.AppPaths;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.EmulatorUtils;
import com.evdeza.papa.ui.gift.util.GiftCacheManager;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.android.agoo.xiaomi.MiPushRegistar;

public class MainApplication extends TinkerApplication implements ReactApplication {

    /**
     * Null until onCreate runs, so getInstance must not be relied on before then.
     */
    private static MainApplication instance;
    public static MainApplication getInstance() {
        return instance;
    }

    public MainApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.evdeza.papa.application.XChatApplication");
    }
    /**
     * Stays an empty string until PushRegisterCallback.onSuccess stores the device token, which
     * never happens on emulators because they skip push registration.
     */
    public String pushToken = "";

    private ReactNativeHost reactNativeHost = new MainReactNativeHost(this, this);

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by the later initialization.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ActivityStack.init(this);
        initLogger();
        initUmeng();
        initOptional();
        initHuaweiVerifier();

    }

    private void initOptional() {


    }

    private void initHuaweiVerifier() {
        LoadedApkHuaWei.hookHuaWeiVerifier(this);
    }

    /**
     * Uses a compact format, with no thread line and no method stack lines.
     */
    private void initLogger() {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(false);
        builder.methodCount(0);
        builder.methodOffset(7);
        builder.tag("PAPA");
        PrettyFormatStrategy formatStrategy = builder.build();

        // AppLogAdapter reads this flag on every call, so setting it false here silences Logger
        // output unless something else sets it true later.
        DebugConfig.isDebug = false;
        Logger.addLogAdapter(new AppLogAdapter(this, formatStrategy));
        LogUtils.getConfig().setGlobalTag("DONG_TING_LOG");
        // LogUtils output follows the app's debuggable flag, independently of DebugConfig.
        LogUtils.getConfig().setLogSwitch(com.blankj.utilcode.util.AppUtils.isAppDebug());

    }

    private void initUmeng() {
        // The channel file takes priority. If it is empty or unreadable, the channel comes from
        // ChannelUtils.
        String umChannel = com.blankj.utilcode.util.FileIOUtils.readFile2String(AppPaths.channelFilePath);
        if(TextUtils.isEmpty(umChannel)) {
            umChannel = ChannelUtils.getChannel();
        }

        if(EmulatorUtils.isEmulator()) {
            // 模拟器只初始化统计，不启动推送
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", umChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
            Logger.e("模拟器不启动推送服务");
        } else {
            // 注册小米推送
            if(AppInfoUtils.isMiui()) {
                MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            // On real devices Umeng is initialized with the message secret, and push registration
            // follows so the callback can record the token.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", umChannel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.register(new PushRegisterCallback(this));
            mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Gift cache memory is released whenever the system reports low memory.
        GiftCacheManager.getInstance().release(this);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 界面不可见时释放礼物缓存
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            GiftCacheManager.getInstance().release(this);
        }

        // Glide is trimmed at every level, not just when the UI is hidden.
        Glide.get(this).trimMemory(level);


    }
}
