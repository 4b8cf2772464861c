/*
 * Shows a user's owned dress-up items as a three-column grid on page 1 of a
 * CalculationHeightViewPager. newInstance stores the owner uid and the pager, and initView wires
 * up the grid, the empty layout and the shop button. The lazy-load hook asks DrivePresenter for
 * the owner's list, and results come back through the DriveView methods. On success a buy or send
 * entry is put first and the grid is shown, while a failure or an empty list shows the empty
 * layout.
 */
package com.evdeza.papa.ui.user.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.signal.R
import com.evdeza.papa.base.BaseMvpLazyFragment
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.market.activity.ShoppingMallActivity
import com.evdeza.papa.ui.user.adapter.MyCarAdapter
import com.evdeza.papa.ui.widget.CalculationHeightViewPager
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.car.UserDressUpInfoBean
import com.evdeza.xchat_framework.coremanager.CoreManager

@SuppressLint("ValidFragment")
@PresenterBinding(DrivePresenter::class)
class UserDriveFragment : BaseMvpLazyFragment<DriveView, DrivePresenter>(), DriveView, View.OnClickListener {

    private var viewPager: CalculationHeightViewPager? = null

    /**
     * Owner whose items are shown; stays 0 unless newInstance sets it, and is compared with the
     * signed-in uid to choose between owner and visitor behavior.
     */
    private var ownerUid: Long = 0
    private var recyclerView: RecyclerView? = null
    private var layout_empty_dress_up: LinearLayout? = null
    private var tv_go_to_shop: TextView? = null

    private var carAdapter: MyCarAdapter? = null

    companion object {
        fun newInstance(ownerUid: Long, viewPager: CalculationHeightViewPager): UserDriveFragment {
            val fragment = UserDriveFragment()
            fragment.ownerUid = ownerUid
            fragment.viewPager = viewPager
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_drive
    }

    override fun initView() {
        recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_drive)
        layout_empty_dress_up = mView.findViewById<LinearLayout>(R.id.layout_empty_dress_up)
        tv_go_to_shop = mView.findViewById<TextView>(R.id.tv_go_to_shop)

        layout_empty_dress_up!!.visibility = View.GONE
        tv_go_to_shop!!.setOnClickListener(this)
        recyclerView!!.layoutManager = GridLayoutManager(activity, 3)
        carAdapter = MyCarAdapter(this.activity, 1)
        recyclerView!!.adapter = carAdapter
        // Lets the grid lay out fully inside the enclosing scroll instead of scrolling by itself.
        recyclerView!!.isNestedScrollingEnabled = false
        carAdapter!!.setOnItemClickListener(DriveItemClickListener(this))

        // A visitor sees the send-to-them label and the owner sees the enter-shop label; both
        // labels lead to the same onClick.
        if (CoreManager.getCore(IAuthCore::class.java).currentUid != ownerUid) {
            tv_go_to_shop!!.text = "送TA一件"
        } else {
            tv_go_to_shop!!.text = "进入商城"
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            tv_go_to_shop!!.id -> {
                val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid
                // Passes the signed-in uid, not ownerUid, whichever label is showing.
                ShoppingMallActivity.start(activity, currentUid, 1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the root view with the pager at index 1; the gift page uses 0 and the headwear
        // page uses 2.
        viewPager?.addPageView(mView, 1)
    }

    override fun onLazyLoad() {
        mPresenter.loadDressUpWall(ownerUid.toString())
    }

    override fun onLazyUnload() {
        // Requires initView to have run, since carAdapter is asserted non-null.
        carAdapter!!.cancelCountdown()
        mPresenter.cancelRequest()
    }

    override fun requestFaile(code: Int, message: String?) {
        recyclerView!!.visibility = View.GONE
        layout_empty_dress_up!!.visibility = View.VISIBLE
        showToast(message)
    }

    override fun requestSuccess(list: MutableList<UserDressUpInfoBean>?) {
        // A null or empty result shows the empty layout and leaves the adapter's previous data in
        // place.
        if (list != null && list.size > 0) {
            val temp = UserDressUpInfoBean()
            if (CoreManager.getCore(IAuthCore::class.java).currentUid == ownerUid) {
                temp.setShowBuy()
            } else {
                temp.setShowSend()
            }
            // Mutates the received list: three server items become four, with the placeholder at
            // index 0 and the items shifted to positions 1 to 3.
            list.add(0, temp)
            carAdapter!!.setNewData(list)
            recyclerView!!.visibility = View.VISIBLE
            layout_empty_dress_up!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            layout_empty_dress_up!!.visibility = View.VISIBLE
        }
    }

    fun getCarAdapter(): MyCarAdapter? {
        return carAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
