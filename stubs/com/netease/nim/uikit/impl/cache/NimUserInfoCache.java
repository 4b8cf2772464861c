// Stand-in for NIM UIKit's com.netease.nim.uikit.impl.cache.NimUserInfoCache: IM profiles read from
// the SDK's UserService and kept by account.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();
    private final Map<String, NimUserInfo> cache = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /** Loads the logged-in account's own profile. */
    public void buildCache() {
        getUserInfo(NimUIKit.getAccount());
    }

    public void clear() {
        cache.clear();
    }

    public NimUserInfo getUserInfo(String account) {
        if (account == null) return null;
        NimUserInfo info = cache.get(account);
        if (info == null) {
            info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null) cache.put(account, info);
        }
        return info;
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        NimUserInfo info = result == null || result.isEmpty() ? null : result.get(0);
                        if (info != null) cache.put(account, info);
                        if (callback == null) return;
                        if (code == 200) callback.onSuccess(info);
                        else if (exception != null) callback.onException(exception);
                        else callback.onFailed(code);
                    }
                });
    }

    /** The profile name, or the account itself when there is none. */
    public String getUserDisplayName(String account) {
        NimUserInfo info = getUserInfo(account);
        return info != null && info.getName() != null && info.getName().length() > 0 ? info.getName() : account;
    }
}
