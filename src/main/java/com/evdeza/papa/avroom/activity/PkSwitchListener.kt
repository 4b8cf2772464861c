/*
 * Sends each PK switch toggle to the presenter and shows a waiting dialog until swirchSuccess or
 * swirchFaile closes it.
 */
package com.evdeza.papa.avroom.activity

import com.evdeza.papa.libcommon.widget.IOSSwitchView

class PkSwitchListener(val activity: PkRoomFunctionActivity) : IOSSwitchView.OnSwitchStateChangeListener {

    override fun onSwitchStateChanged(isOn: Boolean) {
        activity.presenter.settingPkSwitch(isOn)
        activity.showWaitingDialog()
    }
}
