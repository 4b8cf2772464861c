/*
 * Read-only holder of the account's uid, IM uid, NetEase token and access token; it offers getters
 * only.
 */
package com.evdeza.xchat_core.auth;

/**
 * 登录账号信息
 */
public class AccountInfo {
    private long uid;
    private String imUid;
    private String netEaseToken; // 云信登录 token
    private String access_token;

    public long getUid() {
        return uid;
    }

    public String getImUid() {
        return imUid;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public String getAccess_token() {
        return access_token;
    }
}
