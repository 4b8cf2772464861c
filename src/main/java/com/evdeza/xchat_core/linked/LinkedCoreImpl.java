/*
 * Holds a single current link and a kept flag. setLinkedInfo notifies clients at once: with the
 * data when signed in, or with a no-login notice otherwise. keepLinkedInfo only stores the link.
 * handOnKeptLinkedInfo replays a stored link through setLinkedInfo.
 */
package com.evdeza.xchat_core.linked;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.BaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 深度链接信息: what the link that opened MiddleActivity carried (null when none did).
 */
public class LinkedCoreImpl extends BaseCore implements ILinkedCore {

    private LinkedInfo linkedInfo;
    /** Whether linkedInfo waits for the sign-in that follows (MiddleActivity hands it on then). */
    private boolean kept;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
        // Sign-in is checked at call time. If the user is still signed out, the link stays kept,
        // so a later handOnKeptLinkedInfo call tries again.
        kept = !CoreManager.getCore(IAuthCore.class).isLogin();
        if (!kept) {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdate", linkedInfo);
        } else {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdateNotLogin");
        }
    }

    @Override
    public void keepLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
        kept = true;
    }

    @Override
    public void handOnKeptLinkedInfo() {
        if (kept) {
            // Example: a link is kept, the user signs in, then this is called. isLogin is now
            // true, so kept becomes false and clients get onLinkedInfoUpdate; a second call does
            // nothing.
            setLinkedInfo(linkedInfo);
        }
    }
}
