/*
 * Screen callbacks: key info, the box-opening result, or an opening failure the presenter has
 * already shown to the user.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;

/**
 * 开箱子
 */
public interface OpenBoxLotteryView extends MvpView {

    void requestKeySuccess(KeyInfo keyInfo);

    void openBoxSuccess(OpenBoxResult openResult);

    void openBoxFail();
}
