package com.evdeza.xchat_core.im.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.im.view.SecretaryView;

/**
 * 小秘书: the screen reads the messages from the IM history itself.
 */
public class SecretaryPresenter extends BaseMvpPresenter<SecretaryView> {
}
