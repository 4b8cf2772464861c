/*
 * Opens the contact page through Navigator, using the settings activity as the launching context.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.evdeza.papa.Navigator

internal class CustomerServiceClickListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        Navigator.openContactPage(activity)
    }
}
