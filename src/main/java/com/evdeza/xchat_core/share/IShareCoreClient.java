/*
 * The three possible outcomes of sharing a room, none of them carrying any detail.
 */
package com.evdeza.xchat_core.share;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

public interface IShareCoreClient extends ICoreClient {

    void onShareRoom();

    void onShareRoomFail();

    void onShareRoomCancel();
}
