/*
 * Opens FeedbackActivity from the settings screen, building the intent on the application context
 * but starting it from the activity.
 */
package com.evdeza.papa.ui.setting

import android.content.Intent
import android.view.View

internal class FeedbackClickListener(private val activity : SettingActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        val intent = Intent(activity.getApplicationContext(), FeedbackActivity::class.java)
        activity.startActivity(intent)
    }

}
