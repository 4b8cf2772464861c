/*
 * Home "play with" screen: a vertical list of PlayWithItem rows under three top tag tabs, backed
 * by HomePlayWithPresenter. initiate selects tab 0, requests data for 0 and sends a statistics
 * event. getDataSuccess refills the list held by the fragment, and requestLikeRoomsSuccess updates
 * or adds a single row. Tab clicks pass the same index 0, 1 or 2 both to requestLikeType and to
 * updateTabStyle, which also tells the adapter which tab is selected. Refresh and scroll handling
 * live in separate listener classes that hold this fragment.
 */
package com.evdeza.papa.home.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.home.adapter.HomePlayWithAdapter;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.home.bean.PlayWithItem;
import com.evdeza.xchat_core.home.presenter.HomePlayWithPresenter;
import com.evdeza.xchat_core.home.view.IHomePlayWithView;
import com.evdeza.xchat_core.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(HomePlayWithPresenter.class)
public class HomePlayWithFragment extends BaseMvpFragment<IHomePlayWithView, HomePlayWithPresenter> implements IHomePlayWithView, View.OnClickListener {
    private LinearLayout topLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView playWithRecycler;
    LinearLayout tagLayout;
    private TextView allTagText;
    private TextView manTagText;
    private TextView womanTagText;
    HomePlayWithAdapter playWithAdapter;
    /**
     * Given to the adapter in initiate and refilled in place by getDataSuccess, which then
     * notifies the adapter.
     */
    private List<PlayWithItem> playWithItems = new ArrayList<>();
    int selectedTag = RecyclerView.NO_POSITION;

    @Override
    public void initiate() {
        StatusBarUtil.adjustTopPadding((Context) getActivity(), (View) topLayout);
        playWithRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        playWithAdapter = new HomePlayWithAdapter(getActivity(), playWithItems);
        playWithRecycler.setAdapter(playWithAdapter);
        playWithAdapter.setTabSelectListener(new PlayWithLikeListener(this));
        // Must come after the adapter is created, because updateTabStyle calls setSelectedTab on
        // it.
        updateTabStyle(0);
        getMvpPresenter().requestPlayWith(0);
        StatisticManager.getInstance().sendUmeng("first_page_open", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_playwith;
    }

    @Override
    public void onFindViews() {
        topLayout = (LinearLayout) findViewSafely(R.id.ll_top);
        // The swipe_refresh id is taken from the uikit library's R class.
        refreshLayout = (SwipeRefreshLayout) findViewSafely(com.netease.nim.uikit.R.id.swipe_refresh);
        playWithRecycler = (RecyclerView) findViewSafely(R.id.rv_index);
        tagLayout = (LinearLayout) findViewSafely(R.id.ll_top_tag);
        allTagText = (TextView) findViewSafely(R.id.tv_top_tag_all);
        manTagText = (TextView) findViewSafely(R.id.tv_top_tag_man);
        womanTagText = (TextView) findViewSafely(R.id.tv_top_tag_woman);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new PlayWithRefreshListener(this));
        allTagText.setOnClickListener(this);
        manTagText.setOnClickListener(this);
        womanTagText.setOnClickListener(this);
        playWithRecycler.addOnScrollListener(new PlayWithScrollListener(this));
    }

    @Override
    public void getDataSuccess(List<PlayWithItem> indexItems) {
        // Clears the spinner, replaces the whole list and redraws it.
        refreshLayout.setRefreshing(false);
        playWithItems.clear();
        playWithItems.addAll(indexItems);
        playWithAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_top_tag_all:
                getMvpPresenter().requestLikeType(0);
                updateTabStyle(0);
                return;
            case R.id.tv_top_tag_man:
                getMvpPresenter().requestLikeType(1);
                updateTabStyle(1);
                return;
            case R.id.tv_top_tag_woman:
                getMvpPresenter().requestLikeType(2);
                updateTabStyle(2);
                return;
            default:
                return;
        }
    }

    @Override
    public void requestLikeRoomsSuccess(int position, PlayWithItem playWithItem) {
        // A position inside the current list replaces that row; any other position is added.
        // Example: with 3 items, position 2 is replaced and position 3 is added.
        if (position < playWithItems.size()) {
            playWithAdapter.setData(position, playWithItem);
        } else {
            playWithAdapter.addData(position, playWithItem);
        }
    }

    @Override
    public void showErrorMessage(String errorStr) {
        // Stops the spinner so a failed refresh does not leave it running, then shows the message.
        refreshLayout.setRefreshing(false);
        ToastUtils.show(errorStr);
    }

    /**
     * First resets all three tabs to no background, normal weight and white text, then highlights
     * only the chosen tab with the selected background, bold text and the dark color. A value
     * outside 0 to 2 leaves every tab plain but is still passed to the adapter.
     */
    final void updateTabStyle(int selectTab) {
        playWithAdapter.setSelectedTab(selectTab);
        allTagText.setBackground(null);
        allTagText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        allTagText.setTextColor(fragmentContext.getResources().getColor(R.color.app_color_white));

        manTagText.setBackground(null);
        manTagText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        manTagText.setTextColor(fragmentContext.getResources().getColor(R.color.app_color_white));

        womanTagText.setBackground(null);
        womanTagText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        womanTagText.setTextColor(fragmentContext.getResources().getColor(R.color.app_color_white));
        switch (selectTab) {
            case 0:
                allTagText.setBackgroundResource(R.drawable.icon_home_play_with_tab_select_bg);
                allTagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                allTagText.setTextColor(fragmentContext.getResources().getColor(R.color.app_color_ff0f0f1e));
                return;
            case 1:
                manTagText.setBackgroundResource(R.drawable.icon_home_play_with_tab_select_bg);
                manTagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                manTagText.setTextColor(fragmentContext.getResources().getColor(R.color.app_color_ff0f0f1e));
                return;
            case 2:
                womanTagText.setBackgroundResource(R.drawable.icon_home_play_with_tab_select_bg);
                womanTagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                womanTagText.setTextColor(fragmentContext.getResources().getColor(R.color.app_color_ff0f0f1e));
                return;
            default:
                return;
        }
    }
}
