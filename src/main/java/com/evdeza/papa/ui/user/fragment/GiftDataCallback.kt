/*
 * Forwards the gift wall result, or the error code and message, to GiftPresenter's view, and skips
 * the call whenever mvpView is null.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.papa.libcommon.callback.DataCallback
import com.evdeza.xchat_core.user.bean.GiftWallInfo

class GiftDataCallback(val presenter: GiftPresenter) : DataCallback<List<GiftWallInfo>> {
    override fun onSuccess(data: List<GiftWallInfo>?) {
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
