/*
 * Callbacks that let a presenter hand back a fortune list and a king-record list, each with its
 * own failure message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.Fortune;
import com.evdeza.xchat_core.room.bean.FortuneRecord;

import java.util.List;

public interface FortuneIView extends MvpView {
    void requestFortuneListFail(String message);

    void requestFortuneListSuccess(List<Fortune> fortuneList);

    void requestKingListFail(String message);

    void requestKingListSuccess(List<FortuneRecord> kingBeanList);
}
