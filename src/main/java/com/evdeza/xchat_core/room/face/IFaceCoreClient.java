/*
 * Listener that gets each batch of faces sent in the room, one FaceReceiveInfo per sending user.
 */
package com.evdeza.xchat_core.room.face;

import com.evdeza.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IFaceCoreClient extends ICoreClient {

    void onReceiveFace(List<FaceReceiveInfo> faceReceiveInfos);
}
