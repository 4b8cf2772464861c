package com.evdeza.xchat_core.msg;

import com.evdeza.xchat_framework.coremanager.BaseCore;

/**
 * 消息. ImsgCore declares nothing and no code asks for it.
 */
public class MsgCoreImpl extends BaseCore implements ImsgCore {
}
