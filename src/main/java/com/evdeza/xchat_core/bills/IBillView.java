/*
 * Callbacks through which BillPresenter delivers a loaded noble bill page or signals that loading
 * it failed.
 */
package com.evdeza.xchat_core.bills;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.bills.bean.NobleBillListInfo;

public interface IBillView extends MvpView {
    void onLoadNobleRecordSuccess(NobleBillListInfo nobleBillListInfos);

    void onLoadNobleRecordFail();
}
