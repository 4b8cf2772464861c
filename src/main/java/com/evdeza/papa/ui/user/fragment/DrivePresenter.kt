/*
 * Requests a user's dress-up wall for the signed-in viewer and keeps the returned Disposable so
 * that cancelRequest can stop it; cancelRequest also runs when the presenter is destroyed.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.xchat_core.api.ApiManage
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.base.BaseMvpPresenter
import com.evdeza.xchat_framework.coremanager.CoreManager
import io.reactivex.disposables.Disposable

class DrivePresenter : BaseMvpPresenter<DriveView>() {
    private var disposable: Disposable? = null

    fun loadDressUpWall(userId: String) {
        val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid
        // The signed-in uid goes first and the owner's id second; DriveDataCallback routes the
        // result back to the view.
        disposable = ApiManage.getUserDressUpWall(currentUid.toString(), userId, 1, true, DriveDataCallback(this))
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        cancelRequest()
    }

    fun cancelRequest() {
        disposable?.dispose()
    }
}
