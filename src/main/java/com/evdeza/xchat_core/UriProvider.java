/*
 * Sets the base server address at startup and builds web page addresses from it. init must run
 * before any getter: it fills every environment URL from one system property, then sets
 * JAVA_WEB_URL from the setting Env reports. The getters only append fixed paths to JAVA_WEB_URL.
 */
package com.evdeza.xchat_core;

import android.text.TextUtils;

import com.evdeza.papa.utils.PreferenceHelper;

/**
 * 服务器地址。地址来自系统属性 xchat.server.url（本机上的服务端），不写死主机；
 * 用哪个环境由Env决定（实验室页面可切换）。
 */
public class UriProvider {

    /**
     * System property holding the server address, e.g. http://localhost:8080.
     */
    public static final String SERVER_URL_PROPERTY = "xchat.server.url";

    public static String RELEASE_URL;
    public static String DEBUG_URL;
    public static String UAT_URL;
    /**
     * Suggested address for the local environment; the one entered in the lab page wins.
     */
    public static String LOCAL_URL;
    /**
     * Base URL of the chosen environment.
     */
    public static String JAVA_WEB_URL;

    /**
     * Reads the server address and picks the environment chosen by Env. There is one server
     * here, so every environment points at it unless the lab page stored a local address.
     */
    public static void init() {
        String server = System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8080").replaceAll("/+$", "");
        RELEASE_URL = server;
        DEBUG_URL = server;
        UAT_URL = server;
        LOCAL_URL = server;
        switch (Env.instance().getUriSetting()) {
            case Dev:
                JAVA_WEB_URL = DEBUG_URL;
                break;
            case Local:
                String local = PreferenceHelper.getInstance().getString("enviroment_local_url");
                // An empty or missing stored address falls back to LOCAL_URL; a stored one is used
                // exactly as saved.
                JAVA_WEB_URL = TextUtils.isEmpty(local) ? LOCAL_URL : local;
                break;
            case Uat:
                JAVA_WEB_URL = UAT_URL;
                break;
            default:
                JAVA_WEB_URL = RELEASE_URL;
                break;
        }
    }

    /**
     * Null until init has run.
     */
    public static String getServerUrl() {
        return JAVA_WEB_URL;
    }

    public static String getNobleIntroducePage() {
        return JAVA_WEB_URL + "/modules/noble/index.html";
    }

    public static String getLotteryActivityPage() {
        return JAVA_WEB_URL + "/modules/lottery/index.html";
    }

    public static String getYouthModelBannerUrl() {
        return JAVA_WEB_URL + "/modules/youth/index.html";
    }
}
