package com.evdeza.xchat_core.room.face;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

/**
 * 房间表情。Received faces arrive through IFaceCoreClient.
 */
public interface IFaceCore extends IBaseCore {

    /**
     * null when no face has this id.
     */
    FaceInfo findFaceInfoById(int faceId);

    boolean isShowingFace();

    /**
     * The face that every mic sends at once, null when there is none.
     */
    FaceInfo getPlayTogetherFace();

    void sendAllFace(FaceInfo faceInfo);
}
