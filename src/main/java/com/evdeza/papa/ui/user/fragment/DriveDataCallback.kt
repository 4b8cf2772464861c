/*
 * Relays the dress-up wall result or error from the network layer to DrivePresenter's view, and
 * drops it when mvpView is null so a detached view gets no call.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.papa.libcommon.callback.DataCallback
import com.evdeza.xchat_core.car.UserDressUpInfoBean

class DriveDataCallback(val presenter: DrivePresenter) : DataCallback<MutableList<UserDressUpInfoBean>> {
    override fun onSuccess(data: MutableList<UserDressUpInfoBean>?) {
        if (presenter.mvpView != null) {
            presenter.mvpView.requestSuccess(data)
        }
    }

    override fun onFail(code: Int, error: String?) {
        if (presenter.mvpView != null) {
            presenter.mvpView.requestFaile(code, error)
        }
    }
}
