/*
 * Splash-screen callback, called only when init succeeded with data.
 */
package com.evdeza.xchat_core.initial;

import com.evdeza.papa.libcommon.base.MvpView;

/**
 * Splash screen: the init data has arrived.
 */
public interface IInitView extends MvpView {

    void onInitSuccess(InitInfo initInfo);
}
