/*
 * Shows a progress dialog and asks the auth core whether the current user already has a phone
 * bound. SettingActivity's onIsPhone or onIsphoneFail callback then dismisses the dialog and acts
 * on the answer.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_framework.coremanager.CoreManager

internal class BindPhoneClickListener(private val activity: SettingActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        this .activity.dialogManager.showProgressDialog(activity, "正在查询请稍后...")
        CoreManager.getCore(IAuthCore::class.java)
                .isPhone(CoreManager.getCore(IAuthCore::class.java).currentUid)
    }

}
