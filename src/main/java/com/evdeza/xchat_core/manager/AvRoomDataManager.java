/*
 * Process-wide singleton holding the state of the room the user is in: room info, the mic queue
 * keyed by mic position, the managers, per-mic emoji points and the user's own flags. Callers read
 * and write its public fields directly, and release resets them on leaving. Identity checks
 * compare the current uid from IAuthCore with the room owner, the managers and the mic occupants,
 * converting between long uids and string accounts.
 */
package com.evdeza.xchat_core.manager;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前所在房间的数据：房间信息、麦序（key 为麦位，房主麦位 -1）、管理员，以及自己的麦上状态
 */
public final class AvRoomDataManager {

    /**
     * Holder idiom: the instance is created on the first get() call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static final class Helper {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    private AvRoomDataManager() {
    }

    /** 当前房间，不在房间时为 null */
    public RoomInfo mCurrentRoomInfo;
    /** 麦序，按麦位升序 */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** 房间管理员 */
    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    /** 麦位表情的坐标，key 为麦位 */
    public SparseArray<Point> mMicPointMap = new SparseArray<>();
    /** 自己的麦克风是否打开 */
    public boolean mIsNeedOpenMic = true;
    /** 是否播放礼物特效 */
    public boolean mIsNeedGiftEffect = true;
    /** 自己修改了房间设置，此时忽略房间信息更新消息 */
    public boolean haveSelfChange;
    public boolean shouldReloadRecommends;

    /**
     * 离开房间时清空房间数据
     */
    public void release() {
        // shouldReloadRecommends is not reset here, so its value survives leaving a room.
        mCurrentRoomInfo = null;
        mMicQueueMemberMap.clear();
        mRoomManagerList.clear();
        mMicPointMap.clear();
        mIsNeedOpenMic = true;
        mIsNeedGiftEffect = true;
        haveSelfChange = false;
    }

    /**
     * 不在房间，或要进的不是当前房间
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long roomUid) {
        // Example: while in the room whose uid is 100, asking about 100 gives false and asking
        // about 200 gives true.
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomUid;
    }

    private long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    /**
     * 自己是不是房主
     */
    public boolean isRoomOwner() {
        return isRoomOwner(currentUid());
    }

    public boolean isRoomOwner(long uid) {
        // False whenever no room is set.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid;
    }

    public boolean isRoomOwner(String uid) {
        // Compares as strings, so an account such as "0100" does not match uid 100.
        return mCurrentRoomInfo != null && String.valueOf(mCurrentRoomInfo.getUid()).equals(uid);
    }

    /**
     * 账号是不是自己
     */
    public boolean isOwner(String account) {
        // String comparison of the current uid with account; a null account gives false.
        return String.valueOf(currentUid()).equals(account);
    }

    public boolean isOwner(long uid) {
        return currentUid() == uid;
    }

    /**
     * 自己是不是管理员
     */
    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(currentUid()));
    }

    private boolean isRoomAdmin(String account) {
        // Linear scan of the manager list; TextUtils.equals also handles null accounts.
        for (ChatRoomMember member : mRoomManagerList) {
            if (TextUtils.equals(member.getAccount(), account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 既不是房主也不是管理员
     */
    public boolean isGuess(String account) {
        // Also true when not in a room, as long as the account is not in the manager list.
        return !isRoomOwner(account) && !isRoomAdmin(account);
    }

    public boolean isOnMic(long uid) {
        // Integer.MIN_VALUE means not on mic, because -1 is a real mic position, the owner's.
        return getMicPosition(uid) != Integer.MIN_VALUE;
    }

    public boolean isOnMic(String account) {
        return getRoomQueueMemberInfoByAccount(account) != null;
    }

    /**
     * 用户所在的麦位，不在麦上时为 Integer.MIN_VALUE
     */
    public int getMicPosition(long uid) {
        String account = String.valueOf(uid);
        // SparseArray keeps keys sorted, so the first match found is the lowest mic position
        // holding that user.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicUserInfoBean user = mMicQueueMemberMap.valueAt(i).userInfoBean;
            if (user != null && account.equals(user.userId)) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return Integer.MIN_VALUE;
    }

    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        int index = getRoomQueueMemberPositionByAccount(account);
        // The position search returns a SparseArray index rather than a mic key, so valueAt is the
        // right lookup here.
        return index < 0 ? null : mMicQueueMemberMap.valueAt(index);
    }

    /**
     * 用户在麦序中的下标（房主麦位为 0），不在麦上时为 -1
     */
    public int getRoomQueueMemberPositionByAccount(String account) {
        // A null or empty account returns -1 at once. Because keys are sorted and the owner's -1
        // key is the smallest, the owner's seat sits at index 0.
        if (TextUtils.isEmpty(account)) {
            return -1;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicUserInfoBean user = mMicQueueMemberMap.valueAt(i).userInfoBean;
            if (user != null && account.equals(user.userId)) {
                return i;
            }
        }
        return -1;
    }

    public MicUserInfoBean getMicUserInfoInfoByAccount(String account) {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(account);
        // Null when the account is not on mic or the seat has no user info.
        return info == null ? null : info.userInfoBean;
    }
}
