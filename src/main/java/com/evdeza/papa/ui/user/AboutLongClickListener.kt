/*
 * Opens LabActivity from the about screen's long press; returning false reports the event as not
 * consumed.
 */
package com.evdeza.papa.ui.user

import android.content.Intent
import android.view.View
import com.evdeza.papa.ui.setting.LabActivity

class AboutLongClickListener(val activity: AboutActivity) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        activity.startActivity(Intent(activity.applicationContext, LabActivity::class.java));
        return false
    }
}
