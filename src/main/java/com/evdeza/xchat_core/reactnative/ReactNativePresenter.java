package com.evdeza.xchat_core.reactnative;

import com.evdeza.xchat_core.base.BaseMvpPresenter;

/**
 * <p>关于RN的交互
 */
public class ReactNativePresenter extends BaseMvpPresenter<ReactNativeView> {
}
