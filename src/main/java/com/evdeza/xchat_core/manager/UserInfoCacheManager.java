/*
 * In-memory cache of UserInfo keyed by the uid's decimal string, capped at maximumSize entries by
 * dropping the earliest inserted one. Users are added directly, through updateUserInfo (which also
 * forwards to IUserCore) or by fetching through ApiManage.getUsersInfo. requestUsersInfo serves
 * cached users at once and fetches only the missing ids, then UserInfoListCallback caches the
 * fetched users and emits them together with the cached ones on the main thread.
 */
package com.evdeza.xchat_core.manager;

import android.text.TextUtils;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserInfoCacheManager {
    private static UserInfoCacheManager userInfoCacheManager;
    /**
     * Read on every insert, so a change applies from the next put; lowering it does not trim the
     * map at once, because each put removes at most one entry.
     */
    public int maximumSize = 50;//最大数
    /**
     * Default insertion order, so the eldest entry is the one first inserted; reads and re-puts of
     * an existing key do not move it, which makes eviction first-in-first-out.
     */
    public LinkedHashMap<String, UserInfo> mUserMap = new LinkedHashMap<String, UserInfo>() {
        private static final long serialVersionUID = 1L;

        //重写LinkedHashMap的删除规则
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // Example: with 50 entries, putting a 51st new uid gives size 51 > 50, and the
            // earliest inserted user is removed.
            if (size() > maximumSize) {
                return true;
            }
            return false;
        }
    };


    private UserInfoCacheManager() {
    }

    public static UserInfoCacheManager getInstance() {
        if (userInfoCacheManager == null) {
            synchronized (UserInfoCacheManager.class) {
                if (userInfoCacheManager == null) {
                    userInfoCacheManager = new UserInfoCacheManager();
                }
            }
        }
        return userInfoCacheManager;
    }

    public void putUserInfo(UserInfo userInfo) {
        // Null users and uids of zero or below are not cached.
        if (userInfo != null && userInfo.getUid() > 0) {
            mUserMap.put(String.valueOf(userInfo.getUid()), userInfo);
        }
    }

    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            putUserInfo(userInfo);
            CoreManager.getCore(IUserCore.class).updateUserInfo(userInfo);
        }
    }

    public void requestUpdateUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        // The result only fills the cache; nothing is returned to the caller, and a failure is
        // only logged.
        ApiManage.getUsersInfo(ids, new DataCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> list) {
                for (UserInfo userInfo : list) {
                    putUserInfo(userInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("更新用户接口信息报错==code=" + code);
            }
        });
    }

    /**
     * 批量获取用户信息
     *
     * @param userIds 用户id列表
     */
    public Observable<List<UserInfo>> requestUsersInfo(List<String> userIds) {
        // Returns an empty list at once for empty input, and the cached list alone when every id
        // is cached.
        List<UserInfo> users = new ArrayList<>();
        if (ListUtils.isEmpty(userIds)) {
            return Observable.just(users);
        }
        List<String> needRequest = new ArrayList<>();
        for (String uid : userIds) {
            // A duplicate id in userIds adds the cached user once per occurrence.
            if (mUserMap.containsKey(uid)) {
                users.add(getHttpCacheUserInfo(uid));
                continue;
            }
            needRequest.add(uid);
        }
        if (ListUtils.isEmpty(needRequest)) {
            return Observable.just(users);
        }
        // The request starts only on subscription, runs on the io scheduler and delivers on the
        // main thread; the emitted list holds the fetched users first and the cached ones after,
        // not in input order.
        return Single.create((SingleOnSubscribe<List<UserInfo>>) emitter ->
                ApiManage.getUsersInfo(needRequest,
                        new UserInfoListCallback(this, users, emitter)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).toObservable();
    }

    /**
     * 获取当前已缓存用户信息
     */
    public UserInfo getHttpCacheUserInfo(String userId) {
        // Returns null for an empty id or a miss, without fetching.
        return TextUtils.isEmpty(userId) ? null : mUserMap.get(userId);
    }

    public void removeCacheUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (mUserMap.containsKey(userId)) {
            mUserMap.remove(userId);
        }
    }

    public boolean isContainsKey(String userId) {
        return mUserMap.containsKey(userId);
    }


    public void clearCache() {
        mUserMap.clear();
    }
}
