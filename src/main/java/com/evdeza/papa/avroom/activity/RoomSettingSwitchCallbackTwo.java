/*
 * Countdown listener for the charm switch. When the timer reports the switch is on, it shows "已开启"
 * and the given time in the activity's charm time view in blue. The opened flag is not read.
 */
package com.evdeza.papa.avroom.activity;

import android.graphics.Color;

import com.evdeza.papa.utils.CharmCountdownTimer;

class RoomSettingSwitchCallbackTwo implements CharmCountdownTimer.CountdownListener {
    final RoomSettingActivity activity;

    RoomSettingSwitchCallbackTwo(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(String time, boolean opened) {
        this.activity.charmTimeView.setText("已开启 " + time);
        this.activity.charmTimeView.setTextColor(Color.parseColor("#25B4FF"));
    }
}
