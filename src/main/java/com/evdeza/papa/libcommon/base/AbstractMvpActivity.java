/*
 * Gives activities a presenter and an Rx lifecycle stream. In onCreate, createPresenter finds the
 * presenter class in an annotation on the activity's class chain, builds it and attaches the
 * activity as its view. Each lifecycle callback pushes its event into lifecycleSubject, which the
 * RxLifecycle bind methods watch to end streams. onDestroy emits DESTROY and then tears the
 * presenter down. The fragment base reuses createPresenter.
 */
package com.evdeza.papa.libcommon.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdeza.papa.libcommon.base.annotation.CreatePresenter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP Activity基类：按类上的@PresenterBinding/@CreatePresenter创建Presenter，并绑定到Activity的生命周期
 */
public abstract class AbstractMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements LifecycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event, so a late subscriber still learns the current
     * state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private P presenter;

    /**
     * Creates the presenter named by the first PresenterBinding or CreatePresenter found on the
     * class or its superclasses; null when there is none.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> viewClass) {
        // Walks from the concrete class up, so the nearest annotated class wins; on one class,
        // PresenterBinding wins over CreatePresenter.
        for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
            PresenterBinding binding = c.getAnnotation(PresenterBinding.class);
            CreatePresenter create = c.getAnnotation(CreatePresenter.class);
            Class<?> presenterClass = binding != null ? binding.value() : create != null ? create.value() : null;
            if (presenterClass != null) {
                try {
                    // newInstance needs an accessible no-arg constructor; any failure is rethrown
                    // as a RuntimeException, which fails onCreate.
                    return (P) presenterClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("cannot create presenter " + presenterClass.getName(), e);
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        presenter = createPresenter(getClass());
        if (presenter != null) {
            // The cast is unchecked because of erasure, so a subclass that does not implement V
            // fails only where the presenter uses its view.
            presenter.attachMvpView((V) this);
            presenter.onCreatePresenter(savedInstanceState);
        }
    }

    public P getMvpPresenter() {
        return presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before super, so streams bound to them end before
        // the activity proceeds.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // The presenter is destroyed before its view is detached, so teardown can still reach the
        // view.
        if (presenter != null) {
            presenter.onDestroyPresenter();
            presenter.detachMvpView();
        }
        super.onDestroy();
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() gives callers a read-only stream that cannot push events.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid ends the stream at the event opposite the current one: a subscription
        // made after RESUME ends at PAUSE, one made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
