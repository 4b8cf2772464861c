/*
 * Records one gift given by a sender to a target: the sender's and target's ids on both the app
 * and IM sides, the sender's nick and avatar, the gift id and count, and optionally the full
 * GiftInfo. GiftAttachment nests it through Gson, so its field names are the message keys.
 */
package com.evdeza.xchat_core.gift;

/**
 * 送出的一次礼物
 */
public class GiftReceiveInfo {
    private long uid;
    private String imUid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetImUid;
    private int giftId;
    private int giftNum;
    private GiftInfo giftInfo;

    /**
     * The sender and target fields have setters but no getters; Gson still reads them when
     * GiftAttachment packs this object.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setTargetImUid(String targetImUid) {
        this.targetImUid = targetImUid;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }
}
