/*
 * Loads a user's dress-up wall through ApiManage and forwards either the list or the failure code
 * and message to the attached HeadwearView. The returned Disposable is kept so the request can be
 * stopped by cancelRequest, which onDestroyPresenter also runs.
 */
package com.evdeza.papa.ui.user.fragment

import com.evdeza.papa.libcommon.callback.DataCallback
import com.evdeza.xchat_core.api.ApiManage
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.base.BaseMvpPresenter
import com.evdeza.xchat_core.car.UserDressUpInfoBean
import com.evdeza.xchat_framework.coremanager.CoreManager
import io.reactivex.disposables.Disposable

/**
 * The headwear wall of a user, as DrivePresenter loads the cars: classify 2 instead of 1.
 */
class HeadwearPresenter : BaseMvpPresenter<HeadwearView>() {
    /**
     * Holds only the latest request: a second loadDressUpWall replaces it, so cancelRequest then
     * stops only the newer one.
     */
    private var disposable: Disposable? = null

    fun loadDressUpWall(userId: String) {
        val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid
        // The logged-in uid and the viewed userId both go as strings.
        disposable = ApiManage.getUserDressUpWall(currentUid.toString(), userId, 2, true, object : DataCallback<MutableList<UserDressUpInfoBean>> {
            override fun onSuccess(data: MutableList<UserDressUpInfoBean>?) {
                // mvpView?. drops the result when no view is attached anymore.
                mvpView?.requestSuccess(data)
            }

            override fun onFail(code: Int, error: String?) {
                mvpView?.requestFaile(code, error)
            }
        })
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        cancelRequest()
    }

    fun cancelRequest() {
        // Does nothing when no request was made yet, and disposing an already disposed request has
        // no further effect.
        disposable?.dispose()
    }
}
