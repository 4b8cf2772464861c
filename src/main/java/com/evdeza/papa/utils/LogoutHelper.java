package com.evdeza.papa.utils;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 退出登录：离开房间，退出云信，清除账号和票据（IAuthCore 随后通知 onLogout）
 */
public class LogoutHelper {

    public static void logoutAndClear() {
        new AvRoomModel().exitRoom(null);
        CoreManager.getCore(IIMLoginCore.class).logout();
        CoreManager.getCore(IAuthCore.class).logout();
    }
}
