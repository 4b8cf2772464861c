// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.constant.MemberQueryType:
// ONLINE_NORMAL = online members above guest, GUEST = online guests, NORMAL = all non-guests.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST
}
