/*
 * Re-requests the blacklist from the activity's presenter when the user pulls down to refresh.
 */
package com.evdeza.papa.ui.setting

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class BlackListRefreshListener(private val activity: BlackListActivity): SwipeRefreshLayout.OnRefreshListener{

    override fun onRefresh() {
        activity.presenter!!.requestBlackMembers()
    }

}
