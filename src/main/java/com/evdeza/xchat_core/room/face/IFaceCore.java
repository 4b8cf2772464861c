/*
 * Room face service: finds a face by id, lists the faces a user can pick, reports whether a face
 * is showing, and sends either one face or a face for all mics. Faces that others send are not
 * returned here; they are pushed to IFaceCoreClient listeners.
 */
package com.evdeza.xchat_core.room.face;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

import java.util.List;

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

    /**
     * The faces a user can pick in the room's face panel.
     */
    List<FaceInfo> getFaceInfos();

    /**
     * Sends one face from the current user on mic.
     */
    void sendFace(FaceInfo faceInfo);
}
