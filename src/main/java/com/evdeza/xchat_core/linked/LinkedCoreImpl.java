package com.evdeza.xchat_core.linked;

import com.evdeza.xchat_framework.coremanager.BaseCore;

/**
 * 深度链接信息. The LinkedME SDK that would deliver a link is not part of this build, so the app is
 * never opened through one and there is no link info.
 */
public class LinkedCoreImpl extends BaseCore implements ILinkedCore {

    private LinkedInfo linkedInfo;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }
}
