package com.evdeza.xchat_core.im.state;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 电话状态
 */
public interface IPhoneCallStateCore extends IBaseCore {
}
