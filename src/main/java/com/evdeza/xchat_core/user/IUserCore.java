/*
 * Mixes cache reads that return at once, requests that answer later through IUserClient, and
 * lookups returning a Single. Several methods come in pairs where the shorter overload leaves out
 * a type argument.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.IBaseCore;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户信息。The request methods answer through IUserClient.
 */
public interface IUserCore extends IBaseCore {

    /**
     * 从缓存中获取当前登录用户的信息
     */
    UserInfo getCacheLoginUserInfo();

    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * Returns the cached user at once; asks the server when none is cached or when forced.
     */
    UserInfo getCacheUserInfoByUid(long uid, boolean isForceQueryServer);

    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);

    /**
     * type picks which IUserClient pair reports the server's part of the lookup. 2 goes to the
     * Attention pair; any other value goes to the Home pair.
     */
    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type);

    void requestUserInfoMapByUidList(List<Long> uidList, LinkedHashMap<Long, UserInfo> gotUserInfoMap);

    void requestUserInfoMapByUidList(List<Long> uidList, LinkedHashMap<Long, UserInfo> gotUserInfoMap, int type);

    Single<String> getConfigInfo();

    Single<UserInfo> getUserInfo(long uid, boolean isForceQueryServerNewer);

    Single<UserInfo> getUserInfo(String uid);

    /**
     * Gives no return value; the outcome reaches listeners through onRequestUserInfo or
     * onRequestUserInfoError.
     */
    void requestUserInfo(long uid);

    void requestUpdateUserInfo(UserInfo userInfo);

    /**
     * 补全资料
     */
    void requestCompleteUserInfo(UserInfo userInfo, String channel, String spid, String chnl);

    void requestAddPhoto(String photoStr);

    void requestDeletePhoto(long photoId);

    /**
     * 礼物墙
     */
    void requestUserGiftWall(long uid, int orderType);

    void searchUserInfo(String keyword, int pageSize, int pageNumber);

    /**
     * Notifies the update of userInfo without asking the server.
     */
    void updateUserInfo(UserInfo userInfo);
}
