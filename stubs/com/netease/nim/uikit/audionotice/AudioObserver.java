// Stand-in for the customised NIM UIKit's com.netease.nim.uikit.audionotice.AudioObserver: screens
// that react to voice recording and to a message sent in the hall chat.
package com.netease.nim.uikit.audionotice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface AudioObserver {
    void startRecord();

    void stopRecord();

    void refreshTabHallSendMsg(ChatRoomMessage message);
}
