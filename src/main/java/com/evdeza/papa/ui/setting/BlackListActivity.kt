/*
 * Lists the current user's blocked accounts and lets each be removed or the list refreshed. The
 * bound BlackListPresenter fetches members and performs removals. It reports back through the
 * PersonalBlacksView callbacks here, which update the PersonalBlackListAdapter and the loading,
 * empty and error states. Pull-to-refresh and the adapter's remove button go through separate
 * listener classes that call this activity's presenter, so the presenter must be bound before
 * initViews runs.
 */
package com.evdeza.papa.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.signal.R
import com.evdeza.papa.base.BaseMvpActivity
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.libcommon.utils.ListUtils
import com.evdeza.papa.ui.setting.adapter.PersonalBlackListAdapter
import com.evdeza.papa.ui.setting.blacklist.presenter.BlackListPresenter
import com.evdeza.xchat_core.setting.PersonalBlacksView
import com.evdeza.xchat_core.user.bean.UserInfo

@PresenterBinding(BlackListPresenter::class)
class BlackListActivity : BaseMvpActivity<PersonalBlacksView, BlackListPresenter>(), PersonalBlacksView, View.OnClickListener {

    private var adapter: PersonalBlackListAdapter ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_black_list_manage)
        initViews()
    }

    private fun initViews() {
        showLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        adapter = PersonalBlackListAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        presenter!!.requestBlackMembers()

        // The refresh and remove listeners hold this activity and reach the same presenter used
        // for the first load.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(BlackListRefreshListener(this))
        adapter!!.setRemoveListener(BlackListItemClickListener(this))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            else -> {}
        }
    }


    /**
     * Retries the member request without calling super and without showing the loading state
     * again.
     */
    override fun onReloadDate() {
        presenter!!.requestBlackMembers()
    }

    override fun removeBlackMemberFail() {
        toast("操作失败")
    }

    override fun removeBlackMemberSuccess(uid: Long) {
        var list = adapter!!.getItems()
        // Scans from the end and stops at the first match, so only the last entry with that uid is
        // removed. For uid 7 in [3, 7, 9], index 1 is removed, leaving [3, 9].
        for (i in list.size - 1 downTo 0) {
            val info = list.get(i)
            if (uid == info.uid) {
                list.removeAt(i)
                break
            }
        }
        adapter!!.notifyDataSetChanged()

        // Once the last blocked member is removed, the empty state replaces the list.
        if (ListUtils.isEmpty(list)) {
            showNoData()
        }
    }

    override fun requestBlackMembersFail() {
        showNetworkErr()
        // Stops the pull-to-refresh spinner so a failed refresh does not leave it running.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }
        toast("获取黑名单失败")
    }

    override fun requestBlackMembersSuccess(list: List<UserInfo>?) {
        // An empty result shows the no-data state without passing anything to the adapter, so
        // earlier rows stay in it.
        if (ListUtils.isEmpty(list)) {
            showNoData()
        } else {
            hideStatus()
            adapter!!.setItems(list)
        }
        // Stops the refresh indicator in both the empty and the filled case.
        if (findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, BlackListActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing BlackListActivity in the task and drops
            // the activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
