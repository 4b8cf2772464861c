package com.evdeza.xchat_core.im.sysmsg;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 系统消息
 */
public interface ISysMsgCore extends IBaseCore {

    /**
     * 注册或注销系统消息的监听
     */
    void registSystemMessageObserver(boolean regist);
}
