/*
 * Logs the user out in a fixed order: it clears the push device token, then calls
 * LogoutHelper.logoutAndClear, then closes the settings screen.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.papa.utils.LogoutHelper

internal class LogoutClickListener(private val activity: SettingActivity): View.OnClickListener{

    override fun onClick(v: View?) {
        this .activity.clearDeviceToken()
        LogoutHelper.logoutAndClear()
        activity.finish()
    }

}
