/*
 * Callbacks the dress-up presenter uses to hand a loaded list or an error to its screen.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.papa.libcommon.base.MvpView
import com.evdeza.xchat_core.car.UserDressUpInfoBean

interface DriveView : MvpView {

    fun requestFaile(code: Int, message: String?)

    fun requestSuccess(list: MutableList<UserDressUpInfoBean>?)

}
