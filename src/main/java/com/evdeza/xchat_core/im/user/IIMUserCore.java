package com.evdeza.xchat_core.im.user;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 云信用户
 */
public interface IIMUserCore extends IBaseCore {
}
