package com.evdeza.xchat_core.linked;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 深度链接信息
 */
public interface ILinkedCore extends IBaseCore {

    /**
     * null when the app was not opened through a link.
     */
    LinkedInfo getLinkedInfo();

    /**
     * Keeps what a link brought and tells the clients, signed in or not (ILinkedCoreClient).
     */
    void setLinkedInfo(LinkedInfo linkedInfo);

    /**
     * Keeps what a link brought while no screen of the app is open to take it, telling nobody.
     */
    void keepLinkedInfo(LinkedInfo linkedInfo);

    /**
     * Hands on, once, a link kept while nobody could take it (signed out, or no screen open): after a sign-in.
     */
    void handOnKeptLinkedInfo();
}
