/*
 * Shows a user's gift wall as a four-column grid on page 0 of a CalculationHeightViewPager.
 * newInstance supplies the pager and setUserId supplies the user. When the base class fires the
 * lazy-load hook, GiftPresenter fetches the wall and requestSuccess hands the list to
 * GiftWallAdapter. Failures are only logged, and lazy unload cancels the pending request.
 */
package com.evdeza.papa.ui.user.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.signal.R
import com.evdeza.papa.base.BaseMvpLazyFragment
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.ui.user.GiftWallAdapter
import com.evdeza.papa.ui.widget.CalculationHeightViewPager
import com.evdeza.xchat_core.user.bean.GiftWallInfo
import com.orhanobut.logger.Logger

@SuppressLint("ValidFragment")
@PresenterBinding(GiftPresenter::class)
class UserGiftFragment : BaseMvpLazyFragment<GiftView, GiftPresenter>(), GiftView {

    private var viewPager: CalculationHeightViewPager? = null


    /**
     * Defaults to 0, so a load that runs before setUserId requests the wall for "0".
     */
    private var userId: Long? = 0L

    fun setViewPager(viewPager: CalculationHeightViewPager) {
        this.viewPager = viewPager
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_gift
    }

    private var recyclerView: RecyclerView? = null


    private var giftAdapter: GiftWallAdapter? = null

    override fun initView() {
        recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        recyclerView!!.layoutManager = GridLayoutManager(activity, 4)
        // The cast requires the fragment to be attached when initView runs; the resolved color is
        // handed to the adapter.
        val color = ContextCompat.getColor(activity as Context, R.color.white_op_30)
        giftAdapter = GiftWallAdapter(this.activity, color)
        recyclerView!!.adapter = giftAdapter
        recyclerView!!.isNestedScrollingEnabled = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager?.addPageView(mView, 0)
    }

    override fun onLazyLoad() {
        mPresenter.loadGiftWall(userId.toString(), "2")
    }

    override fun onLazyUnload() {
        mPresenter.cancelRequest()
    }

    override fun requestFaile(code: Int, message: String?) {
        // Only logs, so the grid keeps whatever data it already had and no message reaches the
        // user.
        Logger.e("获取礼物墙接口==" + code + "=====" + message)
    }

    override fun requestSuccess(list: List<GiftWallInfo>?) {
        // A null result is passed straight through to the adapter.
        giftAdapter!!.setData(list)
    }

    companion object {
        fun newInstance(viewPager: CalculationHeightViewPager): UserGiftFragment {
            val fragment = UserGiftFragment()
            fragment.setViewPager(viewPager)
            return fragment
        }
    }

    fun setUserId(id: Long) {
        this.userId = id
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
