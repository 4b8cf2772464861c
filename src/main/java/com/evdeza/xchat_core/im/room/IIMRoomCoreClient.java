/*
 * Room callbacks: an account lost manager rights, or updating one's own role failed.
 */
package com.evdeza.xchat_core.im.room;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IIMRoomCoreClient extends ICoreClient {

    void onMemberBeRemoveManager(String account);

    void onUpdateMyRoomRoleFail();
}
