/*
 * Hosts the room contribution rankings as three tabs over a ViewPager. initView asks the presenter
 * for a summary. On success, one RoomContributeFragment page is built per ranking, each seeded
 * with its list and type key for later paging. Selecting a tab moves the pager, and a page-change
 * listener is also registered on the pager.
 */
package com.evdeza.papa.avroom.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.signal.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.evdeza.papa.avroom.adapter.RoomContributeListAdapter;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.room.bean.RoomContributeDataInfo;
import com.evdeza.xchat_core.room.presenter.RoomContributeListPresenter;
import com.evdeza.xchat_core.room.view.IRoomContributeListView;

import java.util.ArrayList;

/**
 * <p> 贡献榜列表 </p>
 *
 */
@PresenterBinding(RoomContributeListPresenter.class)
public class RoomContributeListFragment
        extends BaseMvpFragment<IRoomContributeListView, RoomContributeListPresenter>
        implements IRoomContributeListView {
    /**
     * The order must match the pages built on success: index 0 is day, 1 is week and 2 is total.
     */
    private String[] titles = {"日榜", "周榜", "总榜"};
    SegmentTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_contribute;
    }


    @Override
    public void initView() {
        loadSummary();
    }

    @Override
    public void initViews() {
        tabLayout = mView.findViewById(R.id.stl_rankings);
        tabLayout.setTabData(titles);
        viewPager = mView.findViewById(R.id.vp_contribute_rankings);
    }

    @Override
    public void bindListeners() {
        tabLayout.setOnTabSelectListener(new RoomContributeTabListener(this));
        viewPager.addOnPageChangeListener(new RoomContributePageChangeListener(this));
    }

    /**
     * Each type string is handed to its page and sent back on its page requests.
     */
    @Override
    public void getRankingSummarySuccess(RoomContributeDataInfo dataInfo) {
        ArrayList<Fragment> fragments = new ArrayList<>(3);
        fragments.add(RoomContributeFragment.newInstance("day", dataInfo.getDayRankings()));
        fragments.add(RoomContributeFragment.newInstance("week", dataInfo.getWeekRankings()));
        fragments.add(RoomContributeFragment.newInstance("total", dataInfo.getTotalRankings()));
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new RoomContributeListAdapter(getChildFragmentManager(), fragments));
    }

    /**
     * On failure only a toast shows, and the pager keeps no adapter.
     */
    @Override
    public void getRankingSummaryFail(int errorCode, String message) {
        showToast(message);
    }


    /**
     * Single-page rankings are handled by each RoomContributeFragment, not here.
     */
    @Override
    public void getSingleRankingSuccess(RoomContributeDataInfo dataInfo) {
    }

    @Override
    public void getSingleRakingFail(int errorCode, String message) {

    }

    public void loadSummary() {
        getMvpPresenter().getRankingSummary();
    }

}
