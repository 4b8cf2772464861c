/*
 * Opens the blacklist screen from settings through BlackListActivity.start, which reuses an
 * existing instance.
 */
package com.evdeza.papa.ui.setting

import android.view.View

internal class BlackListEntryClickListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        BlackListActivity.start(activity)
    }

}
