/*
 * Callbacks for loading decoration bills: the DecorationBill records on success, and a bare
 * failure signal otherwise.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.DecorationBill;

import java.util.List;

/**
 * 装扮的赠送和收到记录
 */
public interface DecorationBillView extends MvpView {

    void requestBillListSuccess(List<DecorationBill> bills);

    void requestBillListFail();
}
