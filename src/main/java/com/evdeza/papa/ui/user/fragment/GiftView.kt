/*
 * Callbacks through which the gift presenter delivers the loaded gift list or a failure.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.papa.libcommon.base.MvpView
import com.evdeza.xchat_core.user.bean.GiftWallInfo

interface GiftView : MvpView {

    fun requestFaile(code: Int, message: String?)

    fun requestSuccess(list: List<GiftWallInfo>?)

}
