/*
 * Runnable that initializes the chat room fragment held by a HomeHallFragment with the hall room
 * id, the value 1 and the cached login user's experience level. It then registers that fragment as
 * an init-user listener on the message list panel, but only if the panel exists.
 */
package com.evdeza.papa.home.fragment;

import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class HallInitTask implements Runnable {
    final HomeHallFragment fragment;

    HallInitTask(HomeHallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // The level stays -1 when there is no cached login user or the user has no level object.
        int expLevelId = -1;
        if (cacheLoginUserInfo != null && cacheLoginUserInfo.getUserLevelVo() != null) {
            expLevelId = cacheLoginUserInfo.getUserLevelVo().experLevelSeq;
        }
        this.fragment.chatRoomFragment.init(String.valueOf(HallChatRoomManage.getInstance().getHallRoomId()), 1, expLevelId);
        if (this.fragment.chatRoomFragment.messageListPanel != null) {
            this.fragment.chatRoomFragment.messageListPanel.addInitUserListener(this.fragment);
        }
    }
}
