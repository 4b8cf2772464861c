/*
 * Callbacks for PK room actions: switching PK, booking an appointment, cancelling one, and a
 * toggle. Each success has a matching failure that carries a code and error text.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;

public interface IPkRoomFunctionView extends MvpView {

    void pkSwitchSuccess(FindPkSwitchBean bean);

    void pkSwitchFaile(int code, String error);

    void appointmentSuccess(String stringData);

    void appointmentFaile(int code, String error);

    void cancelAppointmentSuccess(String string);

    void cancelAppointmentFaile(int code, String error);

    /**
     * Reports which type was toggled and whether it is now on.
     */
    void swirchSuccess(String type, boolean isStar);

    void swirchFaile(int code, String error);
}
