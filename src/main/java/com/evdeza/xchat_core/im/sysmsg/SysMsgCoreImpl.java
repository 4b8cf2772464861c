package com.evdeza.xchat_core.im.sysmsg;

import com.evdeza.xchat_framework.coremanager.BaseCore;

/**
 * 系统消息
 */
public class SysMsgCoreImpl extends BaseCore implements ISysMsgCore {

    /**
     * NIM system messages are friend requests and team invitations; the app has neither, and nothing
     * in it reads them, so there is nothing to observe.
     */
    @Override
    public void registSystemMessageObserver(boolean regist) {
    }
}
