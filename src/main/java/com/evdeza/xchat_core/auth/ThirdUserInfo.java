/*
 * Mutable holder for the name, gender and avatar URL from a third-party login, stored and read
 * through IAuthCore's setThirdUserInfo and getThirdUserInfo.
 */
package com.evdeza.xchat_core.auth;

/**
 * 第三方登录拿到的用户资料
 */
public class ThirdUserInfo {
    private String userName;
    private String userGender; // m 或 f
    private String userIcon;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
