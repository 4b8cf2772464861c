/*
 * Holds one chat room's settings and state as a mutable object that can be passed between Android
 * components as a Parcel and can also be Java-serialized. The Parcel constructor and writeToParcel
 * walk the same fixed sequence covering every instance field, so they must change together: the
 * reader has no field names or lengths to go by, and a single mismatch shifts every later value.
 * Most accessors read or set one field. A few predicates turn integer codes into flags, and
 * isOpenPkFunction also compares the room's uid with the logged-in uid from the auth core.
 */
package com.evdeza.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.Serializable;

public class RoomInfo implements Parcelable, Serializable {
    /**
     *
     竞拍房
     */
    public static final int ROOMTYPE_AUCTION = 1;
    /**
     * 轻聊房
     */
    public static final int ROOMTYPE_LIGHT_CHAT = 2;
    /**
     * 家族房
     */
    public static final int ROOMTYPE_HOME_PARTY = 3;
    //房间类型
    public static final int ROOM_TYPE_NORMAL = 1;
    /**
     * These two values overlap the three constants above, since 1 and 2 appear in both sets, so a
     * stored number alone does not show which set it came from.
     */
    public static final int ROOM_TYPE_PK = 2;
    /**
     * This is the uid that isOpenPkFunction compares with the current user's uid; roomUid and
     * roomId are separate values that no method here compares.
     */
    private long uid;
    /**
     * This is an integer code, not a boolean: isPersonRoom treats only the value 2 as true, so 0,
     * 1 or any other value reads as false there.
     */
    public int isPermitRoom;//是否是专属房
    private int officeUser;
    private long roomUid;
    private int type;//房间类型
    private String roomDesc;
    private String backPic;
    //房间状态是否正常
    private boolean valid;
    private int operatorStatus;
    //是否存在特效动画
    private boolean hasAnimationEffect;
    //是否是Pk房
    public int pkSwitch;
    //是否是无限Pk
    public boolean infinitePkSwitch;
    //音质
    private int audioQuality;
    //是否开通魅力值功能
    private boolean isCharm;
    private String meetingName;
    private String roomTag;
    public int onlineNum;
    public String coverUrl;
    //拍拍号
    public long papaNo;
    private String envUid;
    //用户状态
    public int stateByUser;
    //多少时间没心跳剔除 秒
    public int heartbeatTime;
    public String url;

    /**
     * roomId is parceled right after officeUser and before roomUid, not in declaration order; only
     * the Parcel order matters for the round trip.
     */
    public long roomId;
    public String title;
    public boolean hasPrettyPapaNo;//是否拥有靓号
    public String roomPwd;
    public int tagId;
    public String tagPict;
    public String colorUrl;
    public String labelUrl;
    public boolean hasPassword;//房间是否有密码
    public boolean isPass;
    public boolean manager;
    public boolean giftBoxEnable;
    public boolean hatSealGift;
    public boolean hatGameBol;//是否有游戏开关
    public String homeowner;
    /**
     * isRecom is kept as a raw byte and parceled unchanged, so unlike the boolean fields its whole
     * range from -128 to 127 survives a round trip.
     */
    private byte isRecom;


    /**
     * Reads fields in exactly the order writeToParcel wrote them. Strings come back null where
     * null was written. This is the class's only constructor, so there is no no-argument
     * constructor.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        officeUser = in.readInt();
        roomId = in.readLong();
        roomUid = in.readLong();
        title = in.readString();
        type = in.readInt();
        roomDesc = in.readString();
        backPic = in.readString();
        // Each boolean travels as one byte, so any non-zero byte reads back as true.
        valid = in.readByte() != 0;
        hasPassword = in.readByte() != 0;
        operatorStatus = in.readInt();
        hasAnimationEffect = in.readByte() != 0;
        audioQuality = in.readInt();
        meetingName = in.readString();
        hasPrettyPapaNo = in.readByte() != 0;
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readInt();
        // isRecom is the one byte field that is read raw rather than compared with 0.
        isRecom = in.readByte();
        isCharm = in.readByte() != 0;
        homeowner = in.readString();
        giftBoxEnable = in.readByte() != 0;
        hatSealGift = in.readByte() != 0;
        hatGameBol = in.readByte() != 0;
        manager = in.readByte() != 0;
        coverUrl = in.readString();
        url = in.readString();
        colorUrl = in.readString();
        labelUrl = in.readString();
        papaNo = in.readLong();
        isPass = in.readByte() != 0;
        stateByUser = in.readInt();
        heartbeatTime = in.readInt();
        pkSwitch = in.readInt();
        infinitePkSwitch = in.readByte() != 0;
        envUid = in.readString();
        // This is the last value in the sequence, so a new field has to be appended both here and
        // after writeInt(isPermitRoom) in writeToParcel.
        isPermitRoom = in.readInt();
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getColorUrl() {
        return colorUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getEnvUid() {
        return envUid;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    /**
     * 获取用户昵称
     */
    public String getHomeowner() {
        return homeowner;
    }

    /**
     * Returns the same value as getEnvUid because both read envUid, so setEnvUid also changes what
     * this method returns.
     */
    public String getImUid() {
        return envUid;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public byte getIsRecom() {
        return isRecom;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    /**
     * 拍拍号
     */
    public long getPapaNo() {
        return papaNo;
    }

    public int getPkSwitch() {
        return pkSwitch;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public int getStateByUser() {
        return stateByUser;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCharm() {
        return isCharm;
    }

    public boolean isGiftBoxEnable() {
        return giftBoxEnable;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isHasPrettyPapaNo() {
        return hasPrettyPapaNo;
    }

    public boolean isHatGameBol() {
        return hatGameBol;
    }

    public boolean isHatSealGift() {
        return hatSealGift;
    }

    public boolean isInfinitePkSwitch() {
        return infinitePkSwitch;
    }

    public boolean isManager() {
        return manager;
    }

    /**
     * This is an alias of isCharm(), and both read the field that setCharm sets.
     */
    public boolean isOpenCharm() {
        return isCharm;
    }

    /**
     * Returns true only when the logged-in uid from the auth core equals uid and pkSwitch is
     * non-zero. For example, uid 1001 with current uid 1001 and pkSwitch 1 gives true, while
     * isPkRoom stays false because it needs exactly 2. A current uid of 1002 gives false whatever
     * pkSwitch holds. The core is looked up on every call, so the result follows whoever is logged
     * in at call time.
     */
    public boolean isOpenPkFunction() {
        // pk房可正常开播，开播者等于自己，就为true
        return CoreManager.getCore(IAuthCore.class).getCurrentUid() == uid && pkSwitch != 0;
    }

    public boolean isPass() {
        return isPass;
    }

    /**
     * Only the exact value 2 counts as true.
     */
    public boolean isPersonRoom() {
        return isPermitRoom == 2;
    }

    /**
     * This test is stricter than the pkSwitch check in isOpenPkFunction: only 2 passes here, while
     * any non-zero value passes there.
     */
    public boolean isPkRoom() {
        return pkSwitch == 2;
    }

    /**
     * Only stateByUser equal to 1 maps to true; the default 0 and every other code read as false.
     */
    public boolean isRoomBlackState() {
        return stateByUser == 1;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    /**
     * The value set here feeds both isCharm() and isOpenCharm().
     */
    public void setCharm(boolean charm) {
        isCharm = charm;
    }

    public void setColorUrl(String colorUrl) {
        this.colorUrl = colorUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Setting this also changes the result of getImUid().
     */
    public void setEnvUid(String envUid) {
        this.envUid = envUid;
    }

    public void setGiftBoxEnable(boolean giftBoxEnable) {
        this.giftBoxEnable = giftBoxEnable;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setHasPrettyPapaNo(boolean hasPrettyPapaNo) {
        this.hasPrettyPapaNo = hasPrettyPapaNo;
    }

    public void setHatGameBol(boolean hatGameBol) {
        this.hatGameBol = hatGameBol;
    }

    public void setHatSealGift(boolean hatSealGift) {
        this.hatSealGift = hatSealGift;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    /**
     * 设置用户昵称
     */
    public void setHomeowner(String homeowner) {
        this.homeowner = homeowner;
    }

    public void setInfinitePkSwitch(boolean infinitePkSwitch) {
        this.infinitePkSwitch = infinitePkSwitch;
    }

    /**
     * There is no range check; only the value 2 makes isPersonRoom true.
     */
    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    /**
     * 拍拍号
     */
    public void setPapaNo(long papaNo) {
        this.papaNo = papaNo;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    /**
     * A value of 2 makes isPkRoom true, and also isOpenPkFunction when the uids match; a value of
     * 1 satisfies only isOpenPkFunction.
     */
    public void setPkSwitch(int pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    /**
     * A value of 1 switches isRoomBlackState on.
     */
    public void setStateByUser(int stateByUser) {
        this.stateByUser = stateByUser;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changing uid changes which logged-in user isOpenPkFunction accepts.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Android looks up this public static field by name to rebuild RoomInfo objects from a Parcel.
     * createFromParcel hands off to the protected constructor, and newArray only allocates,
     * leaving each element null.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each instance field once, in the order the Parcel constructor reads them, and ignores
     * flags. Each boolean becomes a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(officeUser);
        dest.writeLong(roomId);
        dest.writeLong(roomUid);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(roomDesc);
        dest.writeString(backPic);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeInt(operatorStatus);
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeInt(audioQuality);
        dest.writeString(meetingName);
        dest.writeByte((byte) (hasPrettyPapaNo ? 1 : 0));
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeString(tagPict);
        dest.writeInt(onlineNum);
        // isRecom goes out unconverted, matching the raw readByte in the constructor.
        dest.writeByte(isRecom);
        dest.writeByte((byte) (isCharm ? 1 : 0));
        dest.writeString(homeowner);
        dest.writeByte((byte) (giftBoxEnable ? 1 : 0));
        dest.writeByte((byte) (hatSealGift ? 1 : 0));
        dest.writeByte((byte) (hatGameBol ? 1 : 0));
        dest.writeByte((byte) (manager ? 1 : 0));
        dest.writeString(coverUrl);
        dest.writeString(url);
        dest.writeString(colorUrl);
        dest.writeString(labelUrl);
        dest.writeLong(papaNo);
        dest.writeByte((byte) (isPass ? 1 : 0));
        dest.writeInt(stateByUser);
        dest.writeInt(heartbeatTime);
        dest.writeInt(pkSwitch);
        dest.writeByte((byte) (infinitePkSwitch ? 1 : 0));
        dest.writeString(envUid);
        // This final write must stay paired with the constructor's final read of isPermitRoom.
        dest.writeInt(isPermitRoom);
    }
}
