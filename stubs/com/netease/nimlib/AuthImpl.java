// Part of the NIM IM SDK stand-in: login state. A login with the account and token that the app's
// server issued succeeds (there is no NIM server here to check the token against); a login without
// them fails with 302, the SDK's "wrong account or password" code.
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

public final class AuthImpl implements AuthService, AuthServiceObserver {
    static final int NOT_LOGGED_IN = 1000;

    private final LocalNim nim;
    private StatusCode status = StatusCode.UNLOGIN;
    private LoginInfo loginInfo;
    private int kickedClientType;
    private final Observers<StatusCode> onlineStatus = new Observers<>();
    private final Observers<List<OnlineClient>> otherClients = new Observers<>();
    private final Observers<LoginSyncStatus> syncStatus = new Observers<>();

    AuthImpl(LocalNim nim) {
        this.nim = nim;
    }

    public synchronized StatusCode status() {
        return status;
    }

    /** The logged-in IM account, or null. */
    synchronized String account() {
        return status == StatusCode.LOGINED ? loginInfo.getAccount() : null;
    }

    private synchronized void setStatus(StatusCode code) {
        status = code;
        onlineStatus.notify(code);
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            return Future.failed(302);
        }
        synchronized (this) {
            loginInfo = info;
            kickedClientType = 0;
        }
        // The whole login runs inside this call: LOGINING, LOGINED, BEGIN_SYNC and SYNC_COMPLETED
        // all reach the observers before the future is returned, whereas the SDK reports them
        // later, as its server answers.
        setStatus(StatusCode.LOGINING);
        nim.user.ensure(info.getAccount());
        syncStatus.notify(LoginSyncStatus.BEGIN_SYNC);
        setStatus(StatusCode.LOGINED);
        syncStatus.notify(LoginSyncStatus.SYNC_COMPLETED);
        return Future.success(info);
    }

    @Override
    public void logout() {
        nim.chatRoom.exitAll();
        setStatus(StatusCode.UNLOGIN);
    }

    /** What NIM's server does when another device logs in to this account (no other device is here: a test's call). */
    public void kickByOtherDevice(int clientType) {
        synchronized (this) {
            kickedClientType = clientType;
        }
        setStatus(StatusCode.KICKOUT);
    }

    @Override
    public synchronized int getKickedClientType() {
        return kickedClientType;
    }

    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        // No other device is logged in to this account here.
        return Future.failed(404);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.register(observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        // Nothing here ever notifies these observers, so no list of other devices arrives, unlike
        // the SDK, which reports the account's other logged-in clients.
        otherClients.register(observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        syncStatus.register(observer, register);
    }
}
