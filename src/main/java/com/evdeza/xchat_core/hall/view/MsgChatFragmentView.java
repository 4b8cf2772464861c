/*
 * Empty view contract, used as MsgChatFragmenrtPresenter's view type, that adds nothing to
 * MvpView.
 */
package com.evdeza.xchat_core.hall.view;

import com.evdeza.papa.libcommon.base.MvpView;

public interface MsgChatFragmentView extends MvpView {
}
