/*
 * Opens ModifyPwdActivity with mode 2, where ChangePasswordClickListener passes 1.
 */
package com.evdeza.papa.ui.setting

import android.view.View

internal class PayPasswordClickListener (private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        ModifyPwdActivity.start(activity, 2)
    }

}
