// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NIMClient. No NIM server or push process
// exists here: the services run inside the process (com.netease.nimlib.LocalNim) and keep their
// state per application.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalNim;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /** Keeps the options; with a login info (account and token) it logs in by itself, as the SDK's auto-login. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalNim.init(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        // Services other than auth, message, chat room, user and friend give null in this stub,
        // unlike the SDK.
        return clazz.cast(LocalNim.get().service(clazz));
    }

    public static StatusCode getStatus() {
        return LocalNim.get().auth.status();
    }
}
