// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo. Reading the QQ profile needs the
// graph.qq.com service, which is not reachable here: the request answers with an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final UiError error = token == null || !token.isSessionValid()
                ? new UiError(-1, "not logged in to QQ", null)
                : new UiError(-2, "QQ service not reachable", null);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
