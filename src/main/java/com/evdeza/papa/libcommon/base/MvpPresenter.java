/*
 * Base presenter holding a view reference and a lifecycle stream of PresenterEvent values. The
 * owner calls attachMvpView, onCreatePresenter, then onDestroyPresenter and detachMvpView. The two
 * event calls push CREATE and DESTROY into a BehaviorSubject, and the RxLifecycle transformers cut
 * Rx streams off when the chosen event arrives.
 */
package com.evdeza.papa.libcommon.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP的Presenter基类：持有View，并提供绑定到自身生命周期的Rx变换
 */
public class MvpPresenter<V extends MvpView> implements LifecycleProvider<PresenterEvent> {

    protected V mMvpView;

    /**
     * A BehaviorSubject replays the latest event, so a late subscriber still learns the presenter
     * was created or destroyed.
     */
    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    public void attachMvpView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    /**
     * Null before attachMvpView and after detachMvpView.
     */
    public V getMvpView() {
        return mMvpView;
    }

    public void onCreatePresenter(Bundle savedState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
    }

    @Override
    public Observable<PresenterEvent> lifecycle() {
        // hide() keeps callers from casting back to the subject and pushing events themselves.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent event) {
        // The subject replays its latest event, so binding to the event that was emitted last ends
        // the stream at once.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Ends the stream when the presenter is destroyed.
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, PresenterEvent.DESTROY);
    }
}
