/*
 * Callbacks delivering pod info and the user's lottery bean records, each with a failure message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.PodInfo;
import com.evdeza.xchat_core.room.bean.Lottery;

import java.util.List;

public interface IMyBeansView extends MvpView {
    void requestPodInfoFail(String message);

    void requestPodInfoSuccess(PodInfo podInfo);

    void requestMyBeansFail(String message);

    void requestMyBeansSuccess(List<Lottery> lotteryOrderVos);
}
