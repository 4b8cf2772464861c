/*
 * Opens ModifyPwdActivity with mode 1. PayPasswordClickListener opens the same screen with mode 2.
 */
package com.evdeza.papa.ui.setting

import android.view.View

internal class ChangePasswordClickListener (private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        ModifyPwdActivity.start(activity, 1)
    }

}
