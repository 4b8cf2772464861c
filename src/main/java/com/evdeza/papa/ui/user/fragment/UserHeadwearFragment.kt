/*
 * Shows a user's headwear items as a three-column grid on page 2 of a CalculationHeightViewPager,
 * following the same flow as the drive page with its own layout, adapter argument and presenter.
 * newInstance stores the owner uid and the pager, and initView builds the grid, the empty layout
 * and the shop button. The lazy-load hook asks HeadwearPresenter for the owner's list, which
 * returns through requestSuccess or requestFaile. Lazy unload stops the adapter countdown and the
 * pending request.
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
@PresenterBinding(HeadwearPresenter::class)
class UserHeadwearFragment : BaseMvpLazyFragment<HeadwearView, HeadwearPresenter>(), HeadwearView, View.OnClickListener {

    private var viewPager: CalculationHeightViewPager? = null

    /**
     * Stays 0 unless newInstance sets it, and is compared with the signed-in uid to choose between
     * owner and visitor behavior.
     */
    private var ownerUid: Long = 0
    private var recyclerView: RecyclerView? = null
    private var layout_empty_dress_up: LinearLayout? = null
    private var tv_go_to_shop: TextView? = null

    override fun initView() {
        recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_headwear)
        layout_empty_dress_up = mView.findViewById<LinearLayout>(R.id.layout_empty_dress_up)
        tv_go_to_shop = mView.findViewById<TextView>(R.id.tv_go_to_shop)

        layout_empty_dress_up!!.visibility = View.GONE
        tv_go_to_shop!!.setOnClickListener(this)
        recyclerView!!.layoutManager = GridLayoutManager(activity, 3)
        carAdapter = MyCarAdapter(activity, 2)
        recyclerView!!.adapter = carAdapter
        // Keeps the grid from scrolling on its own, so the enclosing scroll moves it as one block.
        recyclerView!!.isNestedScrollingEnabled = false
        carAdapter!!.setOnItemClickListener(HeadwearItemClickListener(this))

        // Visitors see the send-to-them label and the owner sees the enter-shop label; the click
        // handler does the same thing for both.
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
                // Passes the signed-in uid and the constant 1, whatever ownerUid is.
                ShoppingMallActivity.start(activity, currentUid, 1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 2 places this root view after the gift page (0) and the drive page (1) in the
        // pager.
        viewPager?.addPageView(mView, 2)
    }

    private var carAdapter: MyCarAdapter? = null

    companion object {
        fun newInstance(ownerUid: Long, viewPager: CalculationHeightViewPager): UserHeadwearFragment {
            val fragment = UserHeadwearFragment()
            fragment.ownerUid = ownerUid
            fragment.viewPager = viewPager
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_head_wear
    }

    override fun onLazyLoad() {
        mPresenter.loadDressUpWall(ownerUid.toString())
    }

    override fun onLazyUnload() {
        // Asserts carAdapter, so this hook must not run before initView.
        carAdapter!!.cancelCountdown()
        mPresenter.cancelRequest()
    }

    override fun requestFaile(code: Int, message: String?) {
        recyclerView!!.visibility = View.GONE
        layout_empty_dress_up!!.visibility = View.VISIBLE
        // Hides the grid and shows the empty layout before showing the server message as a toast.
        showToast(message)
    }

    override fun requestSuccess(list: MutableList<UserDressUpInfoBean>?) {
        // A null or empty list shows the empty layout and keeps the adapter's old data.
        if (list != null && list.size > 0) {
            val temp = UserDressUpInfoBean()
            if (CoreManager.getCore(IAuthCore::class.java).currentUid == ownerUid) {
                temp.setShowBuy()
            } else {
                temp.setShowSend()
            }
            // Inserts the placeholder into the received list itself, so two headwear items become
            // three entries with the buy or send entry first.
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
