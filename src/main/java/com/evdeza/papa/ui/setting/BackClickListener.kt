/*
 * Closes the settings screen by finishing its activity when the back icon is tapped.
 */
package com.evdeza.papa.ui.setting

import android.view.View

internal class BackClickListener(private val activity: SettingActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }

}
