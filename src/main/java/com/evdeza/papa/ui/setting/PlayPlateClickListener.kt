/*
 * Opens the guide page through Navigator with the settings activity as the context.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.papa.Navigator

internal class PlayPlateClickListener(private val activity: SettingActivity) : View.OnClickListener {


    override fun onClick(v: View?) {
        Navigator.openGuide(activity)
    }

}
