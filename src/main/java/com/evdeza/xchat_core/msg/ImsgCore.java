package com.evdeza.xchat_core.msg;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 消息
 */
public interface ImsgCore extends IBaseCore {
}
