package com.evdeza.xchat_core.room;

import com.evdeza.xchat_framework.coremanager.ICore;

/**
 * Implementations report results through IRoomCoreClient notifications, not through return values.
 */
public interface IRoomCore extends ICore {

    /**
     * 获取个人房间信息
     * @param uid
     */
    void requestRoomInfo(long uid, int pageType);

    /**
     * 获取个人房间信息
     * @param uid
     */
    void getUserRoom(long uid);

}
