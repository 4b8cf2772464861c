/*
 * Shows a vertical list of blocked NIM users. On create it shows a loading state, wires the back
 * icon, attaches a BlackListAdapter and asks the bound AddBlackListPresenter to load the list. The
 * presenter answers through the AddBlackListView callbacks, which fill the adapter, show the empty
 * state or show a network error. From that error state, onReloadDate repeats the load.
 */
package com.evdeza.papa.ui.im.avtivity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.signal.R
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.evdeza.papa.base.BaseMvpActivity
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding
import com.evdeza.papa.libcommon.utils.ListUtils

/**
 * 黑名单管理
 */
@PresenterBinding(AddBlackListPresenter::class)
class BlackListManageActivity : BaseMvpActivity<AddBlackListView, AddBlackListPresenter>(), AddBlackListView, View.OnClickListener {

    private var adapter: BlackListAdapter? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_black_list_manage)
        initViews()
    }

    private fun initViews() {
        showLoading()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // The adapter is built on the same RecyclerView that receives the layout manager and
        // adapter just below.
        adapter = BlackListAdapter(findViewById(R.id.recycler_view))
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // The adapter is created before the load starts, so onBlackListLoaded finds it non-null
        // when it fills in the data.
        presenter!!.loadBlackList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            else -> {}
        }
    }


    override fun onLoadFailed(throwable: Throwable) {
        showNetworkErr()
        toast("获取黑名单失败")
    }


    override fun onReloadDate() {
        super.onReloadDate()
        // Shows loading again before re-requesting, so the error view does not stay up while the
        // retry runs.
        showLoading()
        presenter!!.loadBlackList()
    }

    override fun onBlackListLoaded(nimUserInfos: List<NimUserInfo>) {
        // An empty result shows the no-data state and leaves the adapter's earlier contents
        // untouched.
        if (ListUtils.isEmpty(nimUserInfos)) {
            showNoData()
        } else {
            hideStatus()
            adapter!!.setNewData(nimUserInfos)
        }
    }
}
