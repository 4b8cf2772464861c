/*
 * Callbacks for a head wear list load: the decorations on success, and a failure with no code or
 * message.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.Decoration;

import java.util.List;

/**
 * 头饰列表
 */
public interface HeadWearView extends MvpView {

    void requestHeadWearListSuccess(List<Decoration> decorations);

    void requestHeadWearListFail();
}
