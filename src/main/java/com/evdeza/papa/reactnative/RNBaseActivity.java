/*
 * Base for React Native screens with a plain MvpPresenter, where the activity is its own MvpView.
 */
package com.evdeza.papa.reactnative;

import com.evdeza.papa.base.BaseMvpRnActivity;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.facebook.react.ReactActivityDelegate;

/**
 * React Native screen: shows the JS module named by getModuleName, started with the launch
 * options of RNActivityDelegate.
 */
public abstract class RNBaseActivity extends BaseMvpRnActivity<MvpView, MvpPresenter<MvpView>> implements MvpView {

    protected abstract String getModuleName();

    @Override
    protected String getMainComponentName() {
        // The module name from the subclass also serves as the React Native main component name.
        return getModuleName();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // A custom RNActivityDelegate replaces the default one; it receives this activity as both
        // of its first two arguments, plus the component name.
        return new RNActivityDelegate(this, this, getMainComponentName());
    }
}
