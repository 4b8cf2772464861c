/*
 * Logs each login data sync status that the IM SDK reports after login. getInstance creates the
 * single instance on first use, and its one observer is what gets registered with the SDK.
 */
package com.evdeza.xchat_core;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.orhanobut.logger.Logger;

/**
 * 云信登录后的数据同步状态
 */
public class LoginSyncDataStatusObserver {

    private static LoginSyncDataStatusObserver instance;

    private final Observer<LoginSyncStatus> loginSyncStatusObserver = status -> Logger.i("云信登录数据同步: " + status);

    private LoginSyncDataStatusObserver() {
    }

    public static LoginSyncDataStatusObserver getInstance() {
        if (instance == null) {
            synchronized (LoginSyncDataStatusObserver.class) {
                if (instance == null) {
                    instance = new LoginSyncDataStatusObserver();
                }
            }
        }
        return instance;
    }

    /**
     * 注册或注销同步状态的监听
     */
    public void registerLoginSyncDataStatus(boolean register) {
        // The same observer object is passed every time, so a call with false removes the one
        // registered with true.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(loginSyncStatusObserver, register);
    }
}
