// Part of the NIM IM SDK stand-in: registered observers of one event, called on the main thread.
package com.netease.nimlib;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

final class Observers<T> {
    private final List<Observer<T>> list = new ArrayList<>();

    synchronized void register(Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) list.add(observer);
    }

    void notify(final T event) {
        final List<Observer<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(list);
        }
        LocalNim.post(() -> {
            for (Observer<T> o : copy) {
                synchronized (this) {
                    if (!list.contains(o)) continue;
                }
                o.onEvent(event);
            }
        });
    }
}
