/*
 * Connects the app's login to the NIM IM SDK. It is registered with CoreManager in its constructor
 * and receives the IAuthClient onLogin and onLogout events. On these it either logs in with the
 * account's IM id and token or logs out, and reports the outcome to IIMLoginClient listeners by
 * method name. Two SDK observers, switched on and off through the regist methods, pass on kick-out
 * status and remove every other online client of the same account.
 */
package com.evdeza.xchat_core.im.login;

import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.util.List;

/**
 * 云信登录：应用登录成功(IAuthClient.onLogin)后用账号的云信id和token登录云信，结果和被踢下线通过IIMLoginClient通知
 */
public class IMLoginCoreImpl extends BaseCore implements IIMLoginCore {

    /**
     * Only the two kick-out codes are passed on; every other status change, including an ordinary
     * logout, is ignored.
     */
    private final Observer<StatusCode> onlineStatusObserver = statusCode -> {
        // 被其他端登录踢下线
        if (statusCode == StatusCode.KICKOUT || statusCode == StatusCode.KICK_BY_OTHER_CLIENT) {
            notifyClients(IIMLoginClient.class, "onKickedOut", statusCode);
        }
    };

    /**
     * 同一账号只保留本端
     */
    private final Observer<List<OnlineClient>> otherClientsObserver = onlineClients -> {
        // Every client in the list is kicked, so calling registerOtherClientsObserver(true) makes
        // this device the only one online for the account.
        if (onlineClients != null) {
            for (OnlineClient client : onlineClients) {
                kickOtherClient(client);
            }
        }
    };

    public IMLoginCoreImpl() {
        // Adds this instance to CoreManager, which the CoreClient-annotated onLogin and onLogout
        // below depend on to receive IAuthClient events.
        CoreManager.addClient(this);
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // A null account skips IM login silently, and no failure is reported to listeners.
        if (accountInfo != null) {
            login(accountInfo.getImUid(), accountInfo.getNetEaseToken());
        }
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        logout();
    }

    @Override
    public void registAuthServiceObserver(boolean regist) {
        // Pass true to start observing and false to stop; the same observer instance must be given
        // both times so the SDK can remove it, and the final field guarantees that.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, regist);
    }

    @Override
    public void registerOtherClientsObserver(boolean regist) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, regist);
    }

    @Override
    public boolean isImLogin() {
        // True only for LOGINED, so any status that is still in progress or offline reads false.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    @Override
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
        // Clears the login info saved on success, so a logged-out account is not reused for
        // automatic login.
        DemoCache.saveLoginInfo(null);
    }

    /**
     * uid: 聊天室id
     */
    @Override
    public void enterRoom(int uid) {
        // The int is turned into a string room id; no callback is attached, so success or failure
        // is not reported.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(String.valueOf(uid)));
    }

    @Override
    public void login(String account, String token) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // 下次启动时云信据此自动登录
                DemoCache.saveLoginInfo(loginInfo);
                notifyClients(IIMLoginClient.class, "onImLoginSuccess", loginInfo);
            }

            @Override
            public void onFailed(int code) {
                // Failures and exceptions both go to onImLoginFaith as message text; only a
                // successful login saves login info.
                notifyClients(IIMLoginClient.class, "onImLoginFaith", "云信登录失败，错误码：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                notifyClients(IIMLoginClient.class, "onImLoginFaith", "云信登录异常：" + exception.getMessage());
            }
        });
    }

    @Override
    public void kickOtherClient(OnlineClient client) {
        NIMClient.getService(AuthService.class).kickOtherClient(client);
    }
}
