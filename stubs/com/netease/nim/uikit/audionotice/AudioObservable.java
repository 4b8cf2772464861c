// Stand-in for the customised NIM UIKit's com.netease.nim.uikit.audionotice.AudioObservable: the
// attached AudioObservers, told when the hall chat sent a message.
package com.netease.nim.uikit.audionotice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public class AudioObservable {
    private static final AudioObservable INSTANCE = new AudioObservable();
    private final List<AudioObserver> observers = new ArrayList<>();

    public static AudioObservable getInstance() {
        return INSTANCE;
    }

    public void attach(AudioObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void detach(AudioObserver observer) {
        observers.remove(observer);
    }

    public void notifyRefreshTabHallSendMsg(ChatRoomMessage message) {
        for (AudioObserver o : new ArrayList<>(observers)) o.refreshTabHallSendMsg(message);
    }
}
