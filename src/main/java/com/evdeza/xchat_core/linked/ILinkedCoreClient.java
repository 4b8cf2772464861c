/*
 * Link callbacks: link data for a signed-in user, or notice that sign-in is needed.
 */
package com.evdeza.xchat_core.linked;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface ILinkedCoreClient extends ICoreClient {

    void onLinkedInfoUpdate(LinkedInfo linkedInfo);

    void onLinkedInfoUpdateNotLogin();
}
