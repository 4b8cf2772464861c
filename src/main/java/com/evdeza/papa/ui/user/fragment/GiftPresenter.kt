/*
 * Starts the gift wall request through ApiManage with GiftDataCallback and holds its Disposable so
 * that cancelRequest can stop it; cancelRequest also runs when the presenter is destroyed.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.xchat_core.api.ApiManage
import com.evdeza.xchat_core.base.BaseMvpPresenter
import io.reactivex.disposables.Disposable

class GiftPresenter : BaseMvpPresenter<GiftView>() {
    private var disposable: Disposable? = null
    fun loadGiftWall(userId: String, orderType: String) {
        disposable = ApiManage.getuserGiftWall(userId, orderType, GiftDataCallback(this))
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        cancelRequest()
    }

    fun cancelRequest() {
        disposable?.dispose()
    }
}
