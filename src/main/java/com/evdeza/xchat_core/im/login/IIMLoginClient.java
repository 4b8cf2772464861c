/*
 * Listener for IM login results and forced logout, notified by IMLoginCoreImpl through
 * notifyClients using these method names.
 */
package com.evdeza.xchat_core.im.login;

import com.evdeza.xchat_framework.coremanager.ICoreClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public interface IIMLoginClient extends ICoreClient {

    void onImLoginSuccess(LoginInfo loginInfo);

    /**
     * The error string already holds either the failure code or the exception message.
     */
    void onImLoginFaith(String error);

    /**
     * 被踢下线
     */
    void onKickedOut(StatusCode statusCode);
}
