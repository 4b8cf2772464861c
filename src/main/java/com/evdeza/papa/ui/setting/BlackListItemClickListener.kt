/*
 * Forwards a tap on a row's remove button to the blacklist activity's presenter as a removal of
 * that user's uid.
 */
package com.evdeza.papa.ui.setting

import com.evdeza.papa.ui.setting.adapter.PersonalBlackListAdapter
import com.evdeza.xchat_core.user.bean.UserInfo

internal class BlackListItemClickListener(private val activity: BlackListActivity): PersonalBlackListAdapter.OnRemoveClickListener {

    override fun onRemoveClick(info: UserInfo) {
        activity.presenter!!.removeBlackMember(info.uid)
    }

}
