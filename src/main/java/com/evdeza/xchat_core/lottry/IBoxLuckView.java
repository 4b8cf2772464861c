/*
 * Screen callbacks for luck records: a page (an empty list rather than null from BoxLuckPresenter)
 * with its number and first-page flag, or a failure.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;

import java.util.List;

/**
 * 开箱记录, one page at a time.
 */
public interface IBoxLuckView extends MvpView {

    void requestSuccess(List<BoxLuckBean> recordList, int pageNum, boolean isFirstPage);

    void requestFaile(int code, String msg);
}
