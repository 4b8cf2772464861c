/*
 * Receives QQ SDK callbacks for the login screen, and each override first runs the base listener's
 * handling. Cancel and error reach the screen's onLoginFail with a message. Completion hands the
 * SDK response to the auth core's qqLoginSuccess.
 */
package com.evdeza.papa.ui.login;

import com.evdeza.xchat_core.auth.BaseUiListener;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.tauth.UiError;

class QqLoginUiListener extends BaseUiListener {
    final LoginActivity activity;

    QqLoginUiListener(LoginActivity activity){
        super();
        this.activity=activity;
    }
    @Override
    public void onCancel() {
        super.onCancel();
        this.activity.onLoginFail("QQ登录取消");
    }

    @Override
    public void onComplete(Object o) {
        super.onComplete(o);
        CoreManager.getCore(IAuthCore.class).qqLoginSuccess(o);
    }

    @Override
    public void onError(UiError uiError) {
        super.onError(uiError);
        this.activity.onLoginFail("QQ登录失败");
    }
}
