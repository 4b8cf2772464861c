/*
 * Callbacks reporting the results of fetching charm data and of switching the charm feature. Each
 * success carries its bean and each failure carries error text.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;

public interface ICharmValueView extends MvpView {

    void requestCharmInfoSuccess(CharmValueBean bean);
    void requestCharmInfoFaile(String error);
    void requestCharmSwitchSuccess(RequestCharmSwitch bean);
    void requestCharmSwitchFaile(String error);

}
