/*
 * Callbacks for the sectioned decoration list: the MineDecorationSection list on success, or an
 * error code and message on failure.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.MineDecorationSection;

import java.util.List;

/**
 * 我的装扮, grouped in sections.
 */
public interface MineDecorationView extends MvpView {

    void requestSuccess(List<MineDecorationSection> result);

    void showError(int errorCode, String errorMsg);
}
