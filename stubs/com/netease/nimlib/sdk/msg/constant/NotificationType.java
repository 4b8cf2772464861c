// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.constant.NotificationType (kinds of
// chat-room notification messages the stand-in posts).
package com.netease.nimlib.sdk.msg.constant;

/**
 * The SDK enum also has team notification kinds.
 */
public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomManagerAdd, ChatRoomManagerRemove
}
