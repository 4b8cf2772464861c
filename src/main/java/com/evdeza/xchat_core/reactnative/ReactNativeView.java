/*
 * Empty view contract that the React Native presenter binds to through MvpView.
 */
package com.evdeza.xchat_core.reactnative;

import com.evdeza.papa.libcommon.base.MvpView;

public interface ReactNativeView extends MvpView {
}
