package com.evdeza.xchat_core.im.state;

import com.evdeza.xchat_framework.coremanager.BaseCore;

/**
 * 电话状态. IPhoneCallStateCore declares nothing and no code asks for it.
 */
public class PhoneCallStateCoreImpl extends BaseCore implements IPhoneCallStateCore {
}
