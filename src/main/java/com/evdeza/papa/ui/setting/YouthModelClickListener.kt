/*
 * Opens YouthModelActivity in mode 1 when YouthModelManager reports it is ready to open youth
 * mode, otherwise in mode 2.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.papa.ui.setting.youthmodel.YouthModelActivity
import com.evdeza.xchat_core.manager.YouthModelManager

internal class YouthModelClickListener(private val activity: SettingActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        val openMode = if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
            1
        } else {
            2
        }
        YouthModelActivity.start(activity, openMode)
    }

}
