/*
 * Callbacks for a nameplate list load: the decorations on success, and a failure signal that
 * carries no code or message.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.List;

/**
 * 铭牌列表, reported under the same names as the head wear list.
 */
public interface NameplateView extends MvpView {

    void requestHeadWearListSuccess(List<Decoration> decorations);

    void requestHeadWearListFail();
}
