/*
 * Read-only record of one face sent by one user: the sender's uid and nick, the face id to look up
 * through IFaceCore.findFaceInfoById, and the list of result indexes that comes with it.
 */
package com.evdeza.xchat_core.room.face;

import java.util.List;

/**
 * 一个用户发出的表情与结果
 */
public class FaceReceiveInfo {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public int getFaceId() {
        return faceId;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }
}
