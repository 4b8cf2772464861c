package com.evdeza.xchat_core;

import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.d.PrefHelper;

/**
 * 环境类
 */
public class Env {

    private static final Env mEnv = new Env();

    public static final String PREF_URI_SETTING = "enviroment";

    public static final String PREF_SVC_SETTING = "PREF_SVC_SETTING";

    public static final String PREF_SVC_BROADCAST_SETTING = "PREF_SVC_BROADCAST_SETTING";

    private Env() {
    }

    public static Env instance() {
        return mEnv;
    }

    /**
     * 设置地址
     */
    public enum UriSetting {
        //生产
        Product,
        //开发
        Dev,
        //本地
        Local,
        //灰度
        Uat;
    }

    public UriSetting getUriSetting() {
        // Non-debuggable builds ignore the stored preference and always get Product.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            int uriSettingIndex = PrefHelper.instance(BasicConfig.INSTANCE.getAppContext()).getInt(PREF_URI_SETTING, -1);
            // The stored value is the enum ordinal (Product 0, Dev 1, Local 2, Uat 3, as LabActivity
            // stores it under "enviroment" through SharedPrefUtils, the same store), so reordering
            // UriSetting changes what saved values mean. An unset value (-1) or any out-of-range
            // index falls back to Product.
            if (uriSettingIndex > -1 && uriSettingIndex < UriSetting.values().length) {
                return UriSetting.values()[uriSettingIndex];
            }
        }
        return UriSetting.Product;
    }

    public void init() {
        UriProvider.init();
    }


    public boolean isUriDev() {
        return getUriSetting() == UriSetting.Dev;
    }

}
