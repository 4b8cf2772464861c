package com.evdeza.xchat_core.user;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 版本
 */
public interface VersionsCore extends IBaseCore {
}
