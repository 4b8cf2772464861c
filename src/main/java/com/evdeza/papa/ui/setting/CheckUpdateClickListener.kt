/*
 * A stateless singleton listener that asks Bugly's Beta module to check for an app upgrade.
 */
package com.evdeza.papa.ui.setting

import android.view.View
import com.tencent.bugly.beta.Beta

object CheckUpdateClickListener : View.OnClickListener{

    override fun onClick(v: View?) {
        Beta.checkUpgrade()
    }

}
