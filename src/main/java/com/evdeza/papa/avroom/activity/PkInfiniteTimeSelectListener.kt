/*
 * Receives the duration for the next infinite-PK round, saves it on the activity in minutes,
 * echoes it in two views and reveals the bottom bar.
 */
package com.evdeza.papa.avroom.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.avroom.widget.PkSelectTimeDialog

class PkInfiniteTimeSelectListener(val activity: PkRoomFunctionByInfiniteActivity) : PkSelectTimeDialog.TimeSelectListener {

    override fun onTimeSelected(time: Long) {
        // stored in minutes
        activity.continueTime = time / 60000
        activity.findViewById<TextView>(R.id.tv_show_contuin_time).text = activity.continueTime.toString()
        activity.findViewById<TextView>(R.id.tv_input_time).text = activity.continueTime.toString() + "分钟"
        activity.findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.VISIBLE
    }
}
