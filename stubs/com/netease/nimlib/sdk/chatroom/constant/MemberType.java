// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.constant.MemberType.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST, NORMAL, ADMIN, CREATOR
}
