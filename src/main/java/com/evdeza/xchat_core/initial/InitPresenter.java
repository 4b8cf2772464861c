/*
 * Requests the start-up configuration from client/init and stores the web pages and contact in
 * DemoCache. When called from the splash screen, it also saves the splash ad as JSON in the
 * init_info preferences and preloads its picture. getLocalSplashVo reads that saved copy back, so
 * the ad available at start is the one saved by an earlier run.
 */
package com.evdeza.xchat_core.initial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.utils.Transformer;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.google.gson.Gson;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * 启动页: pulls the start-up data, keeps the web pages and contact in DemoCache and the splash ad
 * for the next start, whose picture is loaded ahead into the image cache.
 */
public class InitPresenter extends BaseMvpPresenter<IInitView> {

    /**
     * Retrofit interface, created anew through ServiceFactory on each init call.
     */
    interface Api {
        @GET("client/init")
        Observable<ServiceResult<InitInfo>> init();
    }

    private static final String KEY_SPLASH = "splash_component";

    private SharedPreferences prefs() {
        // Looked up on each use rather than cached; Android returns the same instance for the same
        // name.
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences("init_info", Context.MODE_PRIVATE);
    }

    /**
     * The splash ad kept by the last init, or null when there is none yet.
     */
    public SplashComponent getLocalSplashVo() {
        String json = prefs().getString(KEY_SPLASH, null);
        // A missing key gives null; otherwise the stored JSON is parsed with a fresh Gson on each
        // call.
        return json == null ? null : new Gson().fromJson(json, SplashComponent.class);
    }

    /**
     * @param needSplash true from the splash screen: the reply's splash ad is kept for the next start
     */
    public void init(boolean needSplash) {
        ServiceFactory.create(Api.class).init()
                .compose(new Transformer<>())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    InitInfo initInfo = result.getData();
                    // A failed result or missing data returns silently, so the view never receives
                    // onInitSuccess in that case.
                    if (!result.isSuccess() || initInfo == null) {
                        return;
                    }
                    if (initInfo.getWebPage() != null) {
                        DemoCache.savePagesInfo(initInfo.getWebPage());
                    }
                    if (initInfo.getContact() != null) {
                        DemoCache.saveContactInfo(initInfo.getContact());
                    }
                    if (needSplash) {
                        // When the reply has no splash ad, null is stored, which Android treats as
                        // removing the key, so the next start finds no ad.
                        prefs().edit().putString(KEY_SPLASH, initInfo.getSplashVo() == null ? null
                                : new Gson().toJson(initInfo.getSplashVo())).apply();
                        // Runs after apply(), which updates the in-memory preferences at once, so
                        // the preload reads the value just written.
                        preLoadImages();
                    }
                    if (getMvpView() != null) {
                        getMvpView().onInitSuccess(initInfo);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Loads the kept splash picture into the image cache, so it shows at once on the next start.
     */
    public void preLoadImages() {
        SplashComponent splash = getLocalSplashVo();
        // An ad without a picture address is skipped.
        if (splash != null && !TextUtils.isEmpty(splash.getPict())) {
            Glide.with(BasicConfig.INSTANCE.getAppContext()).load(splash.getPict()).preload();
        }
    }
}
