// Stand-in for NIM UIKit's com.netease.nim.uikit.business.session.actions.BaseAction: a button under
// the chat input. getImAccount is the IM session account, getAccount the peer's app uid.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getImAccount() {
        return container.account;
    }

    public long getAccount() {
        return container.uid;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /** Request code carrying this action's index, so the screen can route the result back here. */
    protected int makeRequestCode(int requestCode) {
        // This stub quietly masks off any bits above the low 8, whereas the UIKit's version throws
        // IllegalArgumentException for such a code. For example, at index 1 a code of 0x102 gives
        // (2 << 8) + 0x02 = 0x202 here.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}
