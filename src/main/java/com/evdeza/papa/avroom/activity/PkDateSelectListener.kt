/*
 * Stores the picked start time on the activity and shows its text, which is what later lets the
 * duration picker open and booking go ahead.
 */
package com.evdeza.papa.avroom.activity

import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.avroom.widget.PkSelectDateDialog

class PkDateSelectListener(val activity: PkRoomFunctionActivity) : PkSelectDateDialog.DateSelectListener {

    override fun onDateSelected(time: Long, dataStr: String?) {
        activity.startDate = time
        activity.findViewById<TextView>(R.id.tv_start_time).text = dataStr
    }
}
