/*
 * Shows a progress dialog and asks the withdraw core for the current user's withdrawal info. On
 * success, SettingActivity's onGetWithdrawUserInfo opens BindBankActivity with the result; on
 * failure, onGetWithdrawUserInfoFail dismisses the dialog and shows the error.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.withdraw.IWithdrawCore
import com.evdeza.xchat_framework.coremanager.CoreManager

internal class PayBindClickListener(private val activity: SettingActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        activity.dialogManager.showProgressDialog(activity, "正在查询请稍后...")
        CoreManager.getCore(IWithdrawCore::class.java).getWithdrawUserInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
    }

}
