/*
 * Logs the user out in a fixed order. It first opens the kick-out login page if needed, then
 * leaves the room, then logs out of IM and then of the account.
 */
package com.evdeza.papa.utils;

import android.app.Activity;

import com.evdeza.papa.ui.login.LoginActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * 退出登录：离开房间，退出云信，清除账号和票据（IAuthCore 随后通知 onLogout）；被其他端踢下线时，登录页给出下线通知
 * （先于 onLogout 打开：登录页在栈顶只有一个，onLogout 再打开它时沿用带通知的这一个）
 */
public class LogoutHelper {

    public static void logoutAndClear() {
        StatusCode status = NIMClient.getStatus();
        // The status is read before either logout call runs, and both kick codes lead to the same
        // notice.
        boolean kickedOut = status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT;
        Activity top = ActivityStack.getTopActivity();
        // Without a top activity, no login page is opened here, but the logout still proceeds.
        if (kickedOut && top != null) {
            LoginActivity.startWithKickOutFlag(top, true);
        }
        new AvRoomModel().exitRoom(null);
        CoreManager.getCore(IIMLoginCore.class).logout();
        CoreManager.getCore(IAuthCore.class).logout();
    }
}
