/*
 * Callbacks a listener implements to receive chat room messages and mute start and stop events
 * from NoSpeakObservable.
 */
package com.evdeza.xchat_core.hall.notice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface NoSpeakObserver {

    void receiveCustom(ChatRoomMessage message);

    void startNoSpeak(String startNoSpeakBeanWrapper);

    void stopNoSpeak();
}
