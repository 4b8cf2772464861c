/*
 * Thin static wrappers over the auth core for the current uid and over AvRoomDataManager for the
 * current room. getUid and getCurrentUid return the same value, and every value is read at call
 * time with no caching.
 */
package com.evdeza.papa.utils;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 当前登录用户和所在房间
 */
public class AppUtils {

    public static long getUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    public static long getCurrentUid() {
        return getUid();
    }

    /**
     * The owner uid of the room the user is in, or 0 outside any room.
     */
    public static long getRoomId() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? 0 : roomInfo.getUid();
    }
}
