// Stand-in for the customised NIM UIKit's com.netease.nim.uikit.audionotice.MsgInitUserInfoListener:
// gets arriving chat-room messages first, loads their senders' profiles, then hands them back
// through ChatRoomMessageFragment.addMsgInListByAfterInitUser.
package com.netease.nim.uikit.audionotice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface MsgInitUserInfoListener {
    void getMsgSuccess(List<ChatRoomMessage> list);
}
