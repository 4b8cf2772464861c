// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.module.Container: the chat screen
// an action works in (this UIKit also carries the peer's app uid).
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {
    public final Activity activity;
    public final String account;
    public final long uid;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, long uid, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.uid = uid;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
