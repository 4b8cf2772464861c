/*
 * Empty MVP presenter bound to MsgChatFragmentView; all of its behaviour comes from
 * BaseMvpPresenter.
 */
package com.evdeza.xchat_core.hall.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.hall.view.MsgChatFragmentView;

public class MsgChatFragmenrtPresenter extends BaseMvpPresenter<MsgChatFragmentView> {
}
