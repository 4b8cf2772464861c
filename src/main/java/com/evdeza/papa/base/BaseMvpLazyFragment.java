/*
 * Lazy-loading MVP fragment base that calls onLazyLoad and onLazyUnload as the fragment becomes
 * visible or hidden, or once per view lifetime when lazy loading is turned off by the
 * "intent_boolean_lazyLoad" argument. Private flags track whether the fragment has been visible
 * with a view, whether a load is active, and whether onStop unloaded it. Together these make
 * onStart, onStop and setUserVisibleHint pair each load with an unload.
 */
package com.evdeza.papa.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evdeza.papa.libcommon.base.AbstractMvpFragment;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.ToastUtil;

/**
 * 支持懒加载的Fragment基类
 *
 */

public abstract class BaseMvpLazyFragment<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpFragment<V, P>
        implements ActivityMarker,
        FragmentManager.OnBackStackChangedListener {

    protected View mView;

    private boolean lazyLoad = true;
    /**
     * Set once the fragment has been visible while its view exists; until then no lazy load or
     * unload happens.
     */
    private boolean dataLoaded = false;
    /**
     * True while a lazy load is active, so that onStart and onStop don't load or unload twice.
     */
    private boolean lazyLoadStarted = false;
    /**
     * Set when onStop unloaded, so the next onStart reloads; cleared in onStart and onDestroyView.
     */
    private boolean unloadedOnStop = false;
    /**
     * -1 until setUserVisibleHint runs under lazy loading, then 1 for visible and 0 for hidden.
     */
    private int userVisibleState = -1;

    protected Context fragmentContext;

    public void showToast(String text) {
        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    protected View findViewSafely(@IdRes int id) {
        if (mView != null) {
            return mView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onArgumentsReady(savedInstanceState);

        // In lazy mode, loading here needs both visibility and a view created while visible;
        // without lazy loading, each new activity-created pass loads.
        if (lazyLoad) {
            if (getUserVisibleHint() && dataLoaded) {
                onLazyLoad();
            }
        } else {
            onLazyLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            lazyLoad = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        mView = inflater.inflate(getLayoutId(), container, false);
        // With no recorded hint, the current hint is used, so a fragment already visible at
        // inflation counts as loaded.
        int userVisibleState = this.userVisibleState == -1 ? (this.getUserVisibleHint() ? 1 : 0) : this.userVisibleState;
        if (userVisibleState == 1 && !dataLoaded) {
            dataLoaded = true;
        }
        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unloadedOnStop = false;

        if (!lazyLoad) {
            onLazyUnload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lazyLoad) {
            // After a load from onActivityCreated, this only marks the load as started, because
            // unloadedOnStop is still false; it reloads only after onStop has unloaded.
            if (dataLoaded && !lazyLoadStarted && getUserVisibleHint()) {
                lazyLoadStarted = true;
                getFragmentManager().addOnBackStackChangedListener(this);
                if (unloadedOnStop) {
                    onLazyLoad();
                }
            }
            unloadedOnStop = false;
        } else {
            getFragmentManager().addOnBackStackChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (lazyLoad) {
            // Unloads only a load that is active and visible, and records that onStop did it.
            if (dataLoaded && lazyLoadStarted && getUserVisibleHint()) {
                lazyLoadStarted = false;
                getFragmentManager().removeOnBackStackChangedListener(this);
                onLazyUnload();
                unloadedOnStop = true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyLoad) {
            userVisibleState = isVisibleToUser ? 1 : 0;
            // Before the view exists, the hint is only recorded; once it exists, a visible hint
            // loads and a hidden one unloads.
            if (isVisibleToUser && !dataLoaded && this.mView != null) {
                dataLoaded = true;
            }

            if (dataLoaded && this.mView != null) {
                if (isVisibleToUser) {
                    lazyLoadStarted = true;
                    onLazyLoad();
                } else {
                    lazyLoadStarted = false;
                    onLazyUnload();
                }
            }
        }
    }

    public abstract int getLayoutId();

    /**
     * 在onActivityCreated中调用，传入保存的状态。
     */
    protected void onArgumentsReady(@Nullable Bundle bundle) {
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 懒加载时机，如果懒加载为false，那么在onActivityCreated中执行。如果懒加载，切换到可见时回调。
     */
    public abstract void onLazyLoad();

    /**
     * 懒加载卸载时机（在onStop中执行），如果懒加载为false，那么在onDestroyView时调用。如果懒加载，切换到不可见时调用。
     */
    public abstract void onLazyUnload();

    @Override
    public void onBackStackChanged() {
    }
}
