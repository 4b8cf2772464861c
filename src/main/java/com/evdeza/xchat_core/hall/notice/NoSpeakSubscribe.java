/*
 * Contract for the mute event source: attach and detach manage the listeners, and the other three
 * calls are passed on to them.
 */
package com.evdeza.xchat_core.hall.notice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 被观察者接口，被观察者接入通知，
 */
public interface NoSpeakSubscribe {

    void attach(NoSpeakObserver observer);

    void detach(NoSpeakObserver observer);

    void receiveCustom(ChatRoomMessage message);

    void startNoSpeak(String startNoSpeakBeanWrapper);

    void stopNoSpeak();
}
