/*
 * Listener callbacks for user data, mostly in success and failure pairs. They cover the logged-in
 * user's update and completion, another user's info, photos, the gift wall, search and batched uid
 * lookups. Failures carry an error string, except the map lookups, whose errors arrive as an
 * Object.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.xchat_core.user.bean.GiftWallInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.ICoreClient;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * UserCoreImpl notifies these by name.
 */
public interface IUserClient extends ICoreClient {

    void onCurrentUserInfoUpdate(UserInfo userInfo);

    void onCurrentUserInfoUpdateFail(String error);

    /**
     * The logged-in user has no nick or avatar yet.
     */
    void onNeedCompleteInfo();

    void onCurrentUserInfoComplete(UserInfo userInfo);

    void onCurrentUserInfoCompleteFaith(String error);

    void onRequestUserInfo(UserInfo userInfo);

    void onRequestUserInfoError(String error);

    void onRequestUserInfoUpdate(UserInfo userInfo);

    void onRequestUserInfoUpdateError(String error);

    void onRequestAddPhoto();

    void onRequestAddPhotoFaith(String error);

    /**
     * Success reports the removed photo's id, so the caller can drop that photo from its list.
     */
    void onRequestDeletePhoto(long photoId);

    void onRequestDeletePhotoFaith(String error);

    void onRequestGiftWall(List<GiftWallInfo> giftWallInfos);

    void onRequestGiftWallFail(String error);

    void onSearchUserInfo(UserInfo userInfo);

    void onSearchUserInfoFail(String error);

    /**
     * The result is keyed by uid and, as a LinkedHashMap, iterates in insertion order.
     */
    void onRequestUserInfoMap(LinkedHashMap<Long, UserInfo> userInfoMap);

    void onRequestUserInfoMapError(Object error);

    /**
     * The batched uid-list lookup of type 2 (attention) reports here, every other type to Home.
     */
    void onRequestUserInfoMapAttention(LinkedHashMap<Long, UserInfo> userInfoMap);

    void onRequestUserInfoMapErrorAttention(Object error);

    void onRequestUserInfoMapHome(LinkedHashMap<Long, UserInfo> userInfoMap);

    void onRequestUserInfoErrorHome(Object error);
}
