/*
 * Gives fragments the same presenter setup and Rx lifecycle stream as AbstractMvpActivity, reusing
 * its createPresenter. The presenter is created in onCreate and destroyed in onDestroy, so it
 * outlives view recreation between onViewCreated and onDestroyView. Every fragment callback pushes
 * its event into lifecycleSubject, which backs the bind methods.
 */
package com.evdeza.papa.libcommon.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP Fragment基类：按类上的@PresenterBinding/@CreatePresenter创建Presenter，并绑定到Fragment的生命周期
 */
public abstract class AbstractMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements LifecycleProvider<FragmentEvent> {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Protected, so subclasses may read it directly; it is null when no annotation names a
     * presenter.
     */
    protected P mPresenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // Built in onCreate, not with the view, so a fragment on the back stack keeps its
        // presenter while its view is destroyed and rebuilt.
        mPresenter = AbstractMvpActivity.createPresenter(getClass());
        if (mPresenter != null) {
            mPresenter.attachMvpView((V) this);
            mPresenter.onCreatePresenter(savedInstanceState);
        }
    }

    public P getMvpPresenter() {
        return mPresenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted only after the view exists, so streams bound from here can touch
        // it.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // DESTROY_VIEW is emitted before super, so view-bound streams stop while the views still
        // exist.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // As in the activity, DESTROY goes out first, then the presenter is destroyed and only
        // after that detached.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter.detachMvpView();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment pairs events, so a subscription made after CREATE_VIEW ends at DESTROY_VIEW
        // and one made after ATTACH ends at DETACH.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
