/*
 * Empty MVP presenter bound to HallFragmentView; all of its behaviour comes from BaseMvpPresenter.
 */
package com.evdeza.xchat_core.hall.presenter;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.hall.view.HallFragmentView;

public class HallFragmenrtPresenter extends BaseMvpPresenter<HallFragmentView> {
}
