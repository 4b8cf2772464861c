/*
 * Empty MVP presenter bound to HallAndMsgView; all of its behaviour comes from BaseMvpPresenter.
 */
package com.evdeza.xchat_core.hall.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.hall.view.HallAndMsgView;

public class HallAndMsgPresenter extends BaseMvpPresenter<HallAndMsgView> {
}
