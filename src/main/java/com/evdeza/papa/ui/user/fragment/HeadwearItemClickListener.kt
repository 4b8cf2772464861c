/*
 * Handles taps on the headwear grid of UserHeadwearFragment. The tapped item is read from the
 * fragment's car adapter. A buy or send placeholder opens ShoppingMallActivity for the current
 * user, with 1 as the last argument. Every other item does nothing.
 */
package com.evdeza.papa.ui.user.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdeza.papa.market.activity.ShoppingMallActivity
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.car.UserDressUpInfoBean
import com.evdeza.xchat_framework.coremanager.CoreManager

/**
 * The placeholder at the head of the headwear grid opens the mall: to buy on one's own page, to
 * send on someone else's.
 */
class HeadwearItemClickListener(val fragment: UserHeadwearFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The fragment's adapter must exist and hold UserDressUpInfoBean items; otherwise !! or
        // the cast throws.
        val bean = fragment.getCarAdapter()!!.getItem(position) as UserDressUpInfoBean
        if (bean.isBuyDrive || bean.isSendDrive) {
            // The current uid is passed even on another user's page, not the uid of the page
            // owner.
            ShoppingMallActivity.start(fragment.activity, CoreManager.getCore(IAuthCore::class.java).currentUid, 1)
        }
    }
}
