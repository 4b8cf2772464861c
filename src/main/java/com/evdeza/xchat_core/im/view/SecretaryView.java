package com.evdeza.xchat_core.im.view;

import com.evdeza.papa.libcommon.base.MvpView;

/**
 * 小秘书
 */
public interface SecretaryView extends MvpView {
}
