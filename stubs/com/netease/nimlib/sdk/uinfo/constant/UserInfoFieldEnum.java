// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum (fields of
// UserService.updateUserInfo).
package com.netease.nimlib.sdk.uinfo.constant;

/**
 * The SDK enum also has EMAIL, BIRTHDAY and MOBILE.
 */
public enum UserInfoFieldEnum {
    Name, AVATAR, GENDER, SIGNATURE, EXTEND
}
