/*
 * WeChat authorisation data kept in public fields: openid, unionid and a nested profile.
 */
package com.evdeza.xchat_core.auth;

import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * 微信授权返回的信息
 */
public class WeChatInfo {
    public String openid;
    public String unionid;
    /**
     * Typed as the nested UserInfo below, which hides the imported UserInfo inside this class.
     */
    public UserInfo userInfo;

    public static class UserInfo {
        public String nickname;
        public int sex;
        public String headimgurl;
    }
}
