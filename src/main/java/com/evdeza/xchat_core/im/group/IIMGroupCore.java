package com.evdeza.xchat_core.im.group;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * <p> 群组相关的Core </p>
 */
public interface IIMGroupCore extends IBaseCore {
}
