/*
 * Process-wide broadcaster for mute events. Observers register with attach, and receiveCustom,
 * startNoSpeak and stopNoSpeak each pass the call on to every non-null registered observer in the
 * order they were added. The single instance is created lazily on the first getInstance call, and
 * observers stay registered until detach is called for them.
 */
package com.evdeza.xchat_core.hall.notice;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Vector;

/**
 * 被观察者
 */
public class NoSpeakObservable implements NoSpeakSubscribe {

    /**
     * Vector synchronizes add and remove. An observer attached twice is notified twice, and detach
     * removes only its first entry.
     */
    private Vector<NoSpeakObserver> observersVector;


    private static NoSpeakObservable observable;

    /**
     * Checks twice around the class lock so that concurrent first calls still build only one
     * instance.
     */
    public static NoSpeakObservable getInstance() {
        if (observable == null) {
            synchronized (NoSpeakObservable.class) {
                if (observable == null)
                    observable = new NoSpeakObservable();
            }
        }
        return observable;
    }

    private NoSpeakObservable() {
        observersVector = new Vector<>();
    }

    @Override
    public void attach(NoSpeakObserver observer) {
        observersVector.add(observer);
    }

    @Override
    public void detach(NoSpeakObserver observer) {
        observersVector.remove(observer);
    }

    @Override
    public void receiveCustom(ChatRoomMessage message) {
        // With no observers there is nothing to pass on, so the loop is skipped.
        if (observersVector.isEmpty())
            return;
        for (NoSpeakObserver exchangeObserver : observersVector) {
            if (exchangeObserver != null) {
                exchangeObserver.receiveCustom(message);
            }
        }
    }

    @Override
    public void startNoSpeak(String startNoSpeakBeanWrapper) {
        if (observersVector.isEmpty())
            return;
        for (NoSpeakObserver exchangeObserver : observersVector) {
            if (exchangeObserver != null) {
                exchangeObserver.startNoSpeak(startNoSpeakBeanWrapper);
            }
        }
    }

    @Override
    public void stopNoSpeak() {
        if (observersVector.isEmpty())
            return;
        for (NoSpeakObserver exchangeObserver : observersVector) {
            if (exchangeObserver != null) {
                exchangeObserver.stopNoSpeak();
            }
        }
    }
}
