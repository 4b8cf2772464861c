/*
 * Boots the app as a Tinker ApplicationLike. onBaseContextAttached installs MultiDex and Tinker
 * first. onCreate then records the static instance and starts the IM client in every process. The
 * heavier setup runs only in the main process: config directories, the HTTP cache, the network
 * client, core modules and observers, and Bugly. buildSdkOptions hands NotifierCustomization and
 * the status-bar config to the IM SDK, and initNetwork builds the shared HTTP client with common
 * request parameters and interceptors.
 */
package com.evdeza.papa.application;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.multidex.MultiDex;

import com.squareup.leakcanary.LeakCanary;

import com.bumptech.glide.request.target.ViewTarget;
import com.bytedance.signal.MainActivity;
import com.bytedance.signal.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.evdeza.papa.NimMiddleActivity;
import com.evdeza.papa.libcommon.net.HttpLogger;
import com.evdeza.papa.libcommon.net.http.HttpManager;
import com.evdeza.papa.libcommon.net.http.client.builder.HttpClientBuilder;
import com.evdeza.papa.libcommon.utils.AppInfoUtil;
import com.evdeza.papa.libcommon.utils.DeviceInfoUtil;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.utils.ActivityStack;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.CoreRegisterCenter;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.Env;
import com.evdeza.xchat_core.LoginSyncDataStatusObserver;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_core.im.notification.INotificationCore;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.im.sysmsg.ISysMsgCore;
import com.evdeza.xchat_core.interceptor.NoParamsInterceptor;
import com.evdeza.xchat_core.interceptor.ParamsEncryptionInterceptor;
import com.evdeza.xchat_core.interceptor.ParamsInterceptor;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.PayModel;
import com.evdeza.xchat_core.realm.IRealmCore;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.DeviceUtils;
import com.evdeza.xchat_framework.util.util.VersionUtil;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class XChatApplication extends DefaultApplicationLike {
    /**
     * Set only in a debuggable build's main process outside the analyzer process; otherwise it
     * stays null.
     */
    private com.squareup.leakcanary.RefWatcher refWatcher;
    /**
     * Assigned at the start of onCreate, so getInstance returns null before that point.
     */
    private static XChatApplication instance;
    private MessageNotifierCustomization notifierCustomization;

    public XChatApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

        // Created in the constructor so it already exists when onCreate calls buildSdkOptions.
        this.notifierCustomization = new NotifierCustomization(this);
    }

    public static XChatApplication getInstance() {
        return instance;
    }

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            // The static block runs at class load, before any SmartRefreshLayout is built. Content
            // stays still while pulling, and the Material header draws no bezier wave.
            layout.setEnableHeaderTranslationContent(false);
            MaterialHeader header = new MaterialHeader(context);
            header.setShowBezierWave(false);
            return header;
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            ClassicsFooter footer = new ClassicsFooter(context);
            return footer.setDrawableSize(20.0F);
        });
    }

    private void initBugly() {
        // Hotfix is on but auto-download, auto-patch and the restart prompt are off, so
        // PatchListener decides when to download and apply.
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = false;
        Beta.canAutoPatch = false;
        Beta.canNotifyUserRestart = false;
        Beta.betaPatchListener = new PatchListener(this);
        Bugly.setIsDevelopmentDevice(getApplication(), false);
        // Upgrade prompts are not shown over these two activities.
        Beta.canNotShowUpgradeActs.add(MainActivity.class);
        Beta.canNotShowUpgradeActs.add(CommonWebViewActivity.class);
    }

    private void initHuaweiVerifier() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // Matches brand HUAWEI or HONOR ignoring case, or a manufacturer exactly equal to HUAWEI.
        // The manufacturer check is only reached when the brand is non-empty.
        if (!TextUtils.isEmpty(brand) && (("HUAWEI".toLowerCase().equals(brand.toLowerCase()) ||
                "HONOR".toLowerCase().equals(brand.toLowerCase()) ||
                "HUAWEI".equals(manufacturer)))) {
            com.llew.huawei.verifier.LoadedApkHuaWei.hookHuaWeiVerifier(getApplication());
        }
    }

    private void initNimUi() {
        // 初始化UIKit模块
        NimUIKit.init(getApplication());
    }

    private void initLeakCanary() {
        // Leak detection runs only in debuggable builds, and is skipped inside LeakCanary's own
        // analyzer process.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return;
        }

        if (LeakCanary.isInAnalyzerProcess((Context) getApplication())) {
            return;
        }
        refWatcher = LeakCanary.install(getApplication());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed before Tinker and before classes from secondary dex files are
        // loaded.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so later startup steps, including getRefWatcher, can reach this object.
        instance = this;

        ActivityStack.init(getApplication());

        // 初始化 NIMClient
        NIMClient.init(getApplication(), DemoCache.loginInfo(getApplication().getApplicationContext()), buildSdkOptions());

        // getProcessName may block until the process name is found; secondary processes skip
        // framework setup and Bugly.
        if (isMainProcess(getApplication())) {

            // Errors RxJava cannot deliver, such as those arriving after disposal, are printed
            // instead of going to the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler(e -> e.printStackTrace());
            // Glide stores its request on this view tag id, leaving the untagged setTag slot free
            // for app code.
            ViewTarget.setTagId(R.id.tag_glide);
            String channel = ChannelUtils.getChannel();
            initFramework(channel);
            // Beta settings are assigned before Bugly.init so the init sees them.
            initBugly();
            Bugly.init(getApplication().getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            // The channel is reported to Bugly only when one was read.
            if (!TextUtils.isEmpty(channel)) {
                Bugly.setAppChannel(getApplication(), channel);
            }
        }

        // Runs in every process, not just the main one.
        initHuaweiVerifier();

        Fresco.initialize(getApplication().getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
    }

    public SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();

        // The SDK initialises asynchronously.
        options.asyncInitSDK = true;// 是否异步初始化SDK
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = NimMiddleActivity.class; // 点击通知栏跳转到该Activity
        config.ledARGB = Color.GREEN;
        // The notification LED blinks green, 1000 ms on and 1500 ms off.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        options.statusBarNotificationConfig = config;
        //隐藏通知栏消息内容
        options.messageNotifierCustomization = notifierCustomization;

        // 配置保存图片，文件，log 等数据的目录
        String sdkPath = null;
        options.appKey = "YOUR_NIM_APP_KEY";
        // The path is external storage, then the package name, then nim. Only
        // ArrayIndexOutOfBoundsException is caught, and then the SDK root path stays null.
        try {
            sdkPath = Environment.getExternalStorageDirectory()
                    + "/" + getApplication().getPackageName()
                    + "/nim";
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小,
        // 表示向服务器请求缩略图文件的大小
        options.thumbnailSize = getApplication().getResources().getDisplayMetrics().widthPixels / 2;

        // The same config object is also kept in DemoCache for later use.
        DemoCache.setNotificationConfig(config);

        return options;
    }

    /**
     * Blocks the caller until the current pid appears in the running-process list, retrying every
     * 100 ms, and never returns null. An interrupt is printed and the loop continues.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // 一直等到能拿到当前进程名为止
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isMainProcess(Context context) {
        // The main process is named after the package; a secondary process such as "pkg:remote" is
        // not.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * 初始化网络请求框架
     *
     * @param context 上下文
     * @param baseUrl 主域名
     */
    public static void initNetwork(Context context, String baseUrl) {
        // Values are read once, when this method runs, and handed to ParamsInterceptor as the
        // shared request parameters.
        Map<String, String> commonParams = new ArrayMap<>();
        commonParams.put("os", "android");
        commonParams.put("osVersion", Build.VERSION.RELEASE);
        commonParams.put("appType", "1");
        commonParams.put("ispType", String.valueOf(DeviceInfoUtil.getIspType(context)));
        commonParams.put("netType", String.valueOf(DeviceInfoUtil.getNetworkType(context)));
        commonParams.put("model", DeviceInfoUtil.getModel());
        commonParams.put("appVersion", VersionUtil.getVersionName(context));
        commonParams.put("appVersionCode", String.valueOf(AppInfoUtil.getVersionCode(context)));
        commonParams.put("deviceId", DeviceUtils.getDeviceId(context));
        commonParams.put("channel", ChannelUtils.getChannel());

        // Interceptors are added in the order params, no-params, encryption.
        HttpClientBuilder builder = HttpManager.newBuilder(context);
        // 配置主域名
        builder.setBaseUrl(baseUrl);
        // 配置公共请求参数
        builder.addInterceptor(new ParamsInterceptor(commonParams));
        // 配置GET不需要参数的接口
        builder.addInterceptor(new NoParamsInterceptor());
        // 配置加密
        builder.addInterceptor(new ParamsEncryptionInterceptor());
        // 配置HTTPS证书
        builder.setCertificates(new InputStream[0]);

        // 配置log
        builder.setLogger(new HttpLogger());
        builder.build();

        // Runs after build() so the pay model picks up the new base URL.
        PayModel.get().changeBaseUrl();
    }

    /**
     * The context argument is not used; the result is null wherever LeakCanary was not installed.
     */
    public static com.squareup.leakcanary.RefWatcher getRefWatcher(Context context) {
        return getInstance().refWatcher;
    }

    /**
     * 依赖三方jar框架工程初始化
     *
     * @param channel 渠道
     */
    private void initFramework(final String channel) {
        initNimUi();

        // The app context and channel go into BasicConfig before the directories and cores that
        // read them.
        BasicConfig.INSTANCE.setAppContext(getApplication().getApplicationContext());
        SharedPreferenceUtils.init(getApplication());
        BasicConfig.INSTANCE.setChannel(channel);

        // 存放所有文件的根目录名
        BasicConfig.INSTANCE.setRootDir("com.bytedance.signal");
        // 存放日志的目录名
        BasicConfig.INSTANCE.setLogDir(Constants.LOG_DIR);
        // 存放配置信息的目录名
        BasicConfig.INSTANCE.setConfigDir(Constants.CONFIG_DIR);
        BasicConfig.INSTANCE.setVoiceDir(Constants.VOICE_DIR);
        BasicConfig.INSTANCE.setCacheDir(Constants.CACHE_DIR);

        try {
            // If getExternalCacheDir returns null, File resolves "http" as a relative path.
            File httpCacheDir = new File(getApplication().getApplicationContext().getExternalCacheDir(), "http");
            // 128 * 1024 * 1024 = 134,217,728 bytes, which fits in int before widening to long.
            long httpCacheSize = 128 * 1024 * 1024;
            if (!httpCacheDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                httpCacheDir.mkdirs();
            }
            // On IOException the failure is logged and startup continues without an HTTP response
            // cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            Logger.e("XChatApplication", e.getMessage());
        }


        /**
         * 初始化XChat核心库配置
         */
        Env.instance().init();
        // 初始化网路框架

        initNetwork(BasicConfig.INSTANCE.getAppContext(), UriProvider.JAVA_WEB_URL);
        // Runs after the network client is built and only acts in debuggable builds.
        initLeakCanary();
        // 初始化网络接受者
        ConnectiveChangedReceiver.getInstance().init(getApplication().getApplicationContext());
        // CoreManager初始化
        CoreManager.init(BasicConfig.INSTANCE.getLogDir().getAbsolutePath());
        //注册所有core
        CoreRegisterCenter.registerCore();
        // Each core is requested once right after registerCore, since getCore is only meaningful
        // after registration; the returned references are discarded.
        CoreManager.getCore(IRealmCore.class);
        CoreManager.getCore(IUserCore.class);
        CoreManager.getCore(IIMLoginCore.class);
        CoreManager.getCore(IFaceCore.class);
        CoreManager.getCore(IPayCore.class);
        CoreManager.getCore(IIMMessageCore.class);
        CoreManager.getCore(IIMRoomCore.class);
        // Observers for login sync, system messages, kick-out and custom notifications are
        // registered last, once every core exists.
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
        // 注册系统消息监听
        CoreManager.getCore(ISysMsgCore.class).registSystemMessageObserver(true);
        // 注册账号被踢下线的监听
        CoreManager.getCore(IIMLoginCore.class).registAuthServiceObserver(true);
        // 注册自定义通知监听
        CoreManager.getCore(INotificationCore.class).observeCustomNotification(true);
    }
}
