/*
 * Callback contract a screen implements to act as the MvpView of HeadwearPresenter; each of the
 * presenter's callbacks calls one of these methods.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.papa.libcommon.base.MvpView
import com.evdeza.xchat_core.car.UserDressUpInfoBean

/**
 * Results delivered by HeadwearPresenter, as DriveView for the cars. The list may be null;
 * failures carry the server code and message.
 */
interface HeadwearView : MvpView {

    fun requestFaile(code: Int, message: String?)

    fun requestSuccess(list: MutableList<UserDressUpInfoBean>?)

}
