// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.auth.AuthService (implemented in the process
// by com.netease.nimlib.AuthImpl).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** Client type of the device that kicked this one out; 0 when there was none. */
    int getKickedClientType();

    InvocationFuture<Void> kickOtherClient(OnlineClient client);
}
