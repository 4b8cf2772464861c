/*
 * Callbacks for a car list load: the decorations on success, or only an error text on failure.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.List;

/**
 * 座驾列表
 */
public interface CarView extends MvpView {

    void requestCarListSuccess(List<Decoration> decorations);

    void requestCarListFail(String error);
}
