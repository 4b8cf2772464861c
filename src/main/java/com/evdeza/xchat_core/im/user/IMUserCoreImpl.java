package com.evdeza.xchat_core.im.user;

import com.evdeza.xchat_framework.coremanager.BaseCore;

/**
 * 云信用户. IIMUserCore declares nothing and no code asks for it.
 */
public class IMUserCoreImpl extends BaseCore implements IIMUserCore {
}
