package com.evdeza.xchat_core.linked;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 深度链接信息: what the link that opened MiddleActivity carried (null when none did).
 */
public class LinkedCoreImpl extends BaseCore implements ILinkedCore {

    private LinkedInfo linkedInfo;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
        if (CoreManager.getCore(IAuthCore.class).isLogin()) {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdate", linkedInfo);
        } else {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdateNotLogin");
        }
    }
}
