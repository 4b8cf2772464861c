/*
 * Gives a React Native activity an optional presenter: it is created for the runtime class in
 * onCreate, attached with this activity as its view, and released in onDestroy. Every presenter
 * call is guarded because createPresenter may return null.
 */
package com.evdeza.papa.libcommon.base;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

/**
 * 同时需要MVP和React Native的Activity基类：按类上的@PresenterBinding/@CreatePresenter创建Presenter
 */
public abstract class AbstractMvpRnActivity<V extends MvpView, P extends MvpPresenter<V>> extends ReactActivity {

    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the activity is set up before the presenter sees it; the
        // unchecked cast below needs the subclass to implement V.
        presenter = AbstractMvpActivity.createPresenter(getClass());
        if (presenter != null) {
            presenter.attachMvpView((V) this);
            presenter.onCreatePresenter(savedInstanceState);
        }
    }

    public P getMvpPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The destroy event goes out before detaching, so streams bound to it end while
            // getMvpView is still non-null.
            presenter.onDestroyPresenter();
            presenter.detachMvpView();
        }
        super.onDestroy();
    }
}
