package com.evdeza.xchat_core.base;

import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;

/**
 * 业务Presenter的基类
 */
public class BaseMvpPresenter<V extends MvpView> extends MvpPresenter<V> {
}
