/*
 * Receives the duration picked in PkRoomFunctionActivity, stores the raw value and its minute
 * form, shows the expected end time and switches the bottom bar to the booking button.
 */
package com.evdeza.papa.avroom.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.avroom.widget.PkSelectTimeDialog
import com.evdeza.papa.utils.DateUtils

class PkTimeSelectListener(val activity: PkRoomFunctionActivity) : PkSelectTimeDialog.TimeSelectListener {

    override fun onTimeSelected(time: Long) {
        activity.continueTime = time
        // duration shown in minutes
        activity.continueMinutesText = (time / 60000).toString()
        activity.findViewById<TextView>(R.id.tv_show_contuin_time).text = activity.continueMinutesText
        // The end is startDate plus the raw duration: a start of T with 5,400,000 picked gives T +
        // 5,400,000, ninety minutes later, formatted by DateUtils.
        activity.findViewById<TextView>(R.id.tv_show_time_over).text = "预计：" + DateUtils.formatDateTime(activity.startDate + activity.continueTime) + " 结束"
        activity.findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_appointment).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_stop_appointment).visibility = View.GONE
    }
}
