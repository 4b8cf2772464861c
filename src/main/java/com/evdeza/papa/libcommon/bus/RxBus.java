/*
 * Process-wide event bus with one shared instance. post pushes any object into a serialized
 * PublishSubject, and toObservable hands out a stream filtered to one event type. Events are not
 * stored, so only subscribers present at post time get them.
 */
package com.evdeza.papa.libcommon.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 进程内事件总线：post的事件发给此后订阅了该类型的观察者
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets several threads post at once without breaking the Subject's
     * one-call-at-a-time rule.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /**
     * get, getInstance and getDefault all return this same instance.
     */
    public static RxBus get() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes instances of subclasses, so subscribing to Object receives every
        // event.
        return bus.ofType(eventType);
    }
}
