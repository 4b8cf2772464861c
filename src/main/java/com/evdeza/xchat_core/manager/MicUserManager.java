/*
 * Keeps the mic-queue copies of user profiles in step with UserInfo. toMicUser builds a new
 * MicUserInfoBean from a UserInfo, and updateQueueUserInfo walks AvRoomDataManager's mic queue and
 * overwrites every seat whose userId matches. Both go through fill, so the same five fields are
 * copied either way, and the numeric uid becomes the string the queue compares against.
 */
package com.evdeza.xchat_core.manager;

import android.util.SparseArray;

import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * 麦上用户资料：由用户信息生成麦上用户，用户资料变化后更新麦序里的那一位
 */
public class MicUserManager {

    private static MicUserManager instance;

    private MicUserManager() {
    }

    public static MicUserManager getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MicUserManager.class) {
                if (instance == null) {
                    instance = new MicUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用户在麦上时，用新的资料（昵称、头像、性别、头饰）替换麦序里的资料
     */
    public void updateQueueUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        SparseArray<RoomQueueInfo> queue = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < queue.size(); i++) {
            MicUserInfoBean user = queue.valueAt(i).userInfoBean;
            // The queue keeps userId as text, so uid 1234 matches userId "1234". Seats with no
            // user are skipped, and every matching seat is refreshed, not just the first.
            if (user != null && String.valueOf(userInfo.getUid()).equals(user.userId)) {
                fill(user, userInfo);
            }
        }
    }

    static MicUserInfoBean toMicUser(UserInfo userInfo) {
        // A uid of 0 counts as no user, so the caller gets null instead of a bean with an empty
        // id.
        if (userInfo == null || userInfo.getUid() == 0) {
            return null;
        }
        MicUserInfoBean user = new MicUserInfoBean();
        fill(user, userInfo);
        return user;
    }

    private static void fill(MicUserInfoBean user, UserInfo userInfo) {
        user.userId = String.valueOf(userInfo.getUid());
        user.nickName = userInfo.getNick();
        user.avatar = userInfo.getAvatar();
        user.gender = userInfo.getGender();
        user.headwear = userInfo.ornamentsUrl;
    }
}
