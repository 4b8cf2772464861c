/*
 * Opens AboutActivity from the settings screen, building the intent on the application context but
 * starting it from the activity itself.
 */
package com.evdeza.papa.ui.setting

import android.content.Intent
import android.view.View
import com.evdeza.papa.ui.user.AboutActivity

internal class AboutClickListener(private val activity : SettingActivity): View.OnClickListener{


    override fun onClick(v: View?) {

        val intent = Intent(activity.getApplicationContext(), AboutActivity::class.java)
        activity.startActivity(intent)
    }

}
