// Part of the NIM IM SDK stand-in: IM profiles (kept for the whole process, as NIM's server keeps them:
// those the app's backend registered and updated, and the accounts that logged in) and the logged-in
// account's blacklist.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class UserImpl implements UserService, FriendService {
    private final LocalNim nim;
    private static final Map<String, NimUserInfoImpl> users = new ConcurrentHashMap<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    UserImpl(LocalNim nim) {
        this.nim = nim;
    }

    void ensure(String account) {
        users.computeIfAbsent(account, NimUserInfoImpl::new);
    }

    /** A profile's name and avatar as the app's backend registers or updates them on NIM's server. */
    static void update(String account, String name, String avatar) {
        NimUserInfoImpl info = users.computeIfAbsent(account, NimUserInfoImpl::new);
        info.name = name;
        info.avatar = avatar;
    }

    synchronized String nameOf(String account) {
        NimUserInfoImpl info = users.get(account);
        return info == null ? null : info.name;
    }

    synchronized String avatarOf(String account) {
        NimUserInfoImpl info = users.get(account);
        return info == null ? null : info.avatar;
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) list.add(users.get(account));
        }
        return list;
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return Future.success(getUserInfoList(accounts));
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        NimUserInfoImpl self = users.get(nim.auth.account());
        if (self == null) return Future.failed(AuthImpl.NOT_LOGGED_IN);
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            // Only these five fields are applied, and any other key, such as birthday, email or
            // mobile, is skipped without error; the SDK stores those fields as well.
            switch (e.getKey()) {
                case Name: self.name = (String) v; break;
                case AVATAR: self.avatar = (String) v; break;
                case GENDER: self.gender = GenderEnum.genderOfValue((Integer) v); break;
                case SIGNATURE: self.signature = (String) v; break;
                case EXTEND: self.extension = (String) v; break;
            }
        }
        return Future.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        blackList.add(account);
        return Future.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        blackList.remove(account);
        return Future.success(null);
    }

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    @Override
    public synchronized boolean isInBlackList(String account) {
        return blackList.contains(account);
    }

    static final class NimUserInfoImpl implements NimUserInfo {
        final String account;
        String name;
        String avatar;
        GenderEnum gender = GenderEnum.UNKNOWN;
        String signature;
        String extension;

        NimUserInfoImpl(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public GenderEnum getGenderEnum() {
            return gender;
        }

        @Override
        public String getSignature() {
            return signature;
        }

        @Override
        public String getExtension() {
            return extension;
        }
    }
}
