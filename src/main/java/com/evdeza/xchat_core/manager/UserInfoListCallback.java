/*
 * Bridges an ApiManage callback to the Single built in requestUsersInfo: on success it caches each
 * fetched user, appends the users already taken from the cache and emits the combined list; on
 * failure it errors the Single with the response code.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.SingleEmitter;

import java.util.List;

class UserInfoListCallback implements DataCallback<List<UserInfo>> {
    final UserInfoCacheManager outerManager;
    final List users;
    final SingleEmitter emitter;

    UserInfoListCallback(UserInfoCacheManager manager, List list, SingleEmitter a) {
        outerManager = manager;
        users = list;
        emitter = a;
    }

    @Override
    public void onSuccess(List<UserInfo> data) {
        for (UserInfo userInfo : data) {
            outerManager.putUserInfo(userInfo);
        }
        // Appends into the fetched list itself, so the emitted list is fetched users followed by
        // the cached ones.
        data.addAll(users);
        emitter.onSuccess(data);
    }

    @Override
    public void onFail(int code, String error) {
        // Only the code goes into the message; the error text is dropped.
        emitter.onError(new Exception("批量获取用户信息接口报错：".concat(String.valueOf(code))));
    }
}
