/*
 * Handles taps in the dress-up grid by looking up the tapped item in the fragment's adapter and
 * branching on whether it is the buy entry or the send entry.
 */
package com.evdeza.papa.ui.user.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdeza.xchat_core.car.UserDressUpInfoBean

class DriveItemClickListener(val fragment: UserDriveFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // Throws if the fragment's initView has not yet created the adapter.
        val carAdapter = fragment.getCarAdapter()!!
        val any = carAdapter.getItem(position)

        val bean = any as UserDressUpInfoBean
        if (bean.isBuyDrive) {

        } else if (bean.isSendDrive) {

        }
    }
}
