/*
 * Drives a multi-type home list with three row kinds: a banner carousel, a hot-user list and a
 * recommended-user list with an all/man/woman filter. convert reads each row's item type, casts
 * its index item to the matching list and hands it to a setup method. The setup methods configure
 * the row's views, and the two user lists get a nested HomePlayWithUserAdapter. The selected
 * filter tab is kept in the selectedTab field, which is shared across binds; a tab click updates
 * it, restyles the tabs and then notifies OnTabSelectListener. Clicks on banners and users start
 * navigation and send a statistics event chosen by position.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.banner.skip.BannerSkipper;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.widget.DashReverseView;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.views.WrappedLinearLayoutManager;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.HomePlayWithRecommendBean;
import com.evdeza.xchat_core.home.bean.PlayWithItem;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.to.aboomy.banner.Banner;

import java.util.List;

public class HomePlayWithAdapter extends BaseMultiItemQuickAdapter<PlayWithItem, BaseViewHolder> {

    private Context mContext;


    /**
     * Width in pixels that the banner height is derived from; it is computed once in the
     * constructor and does not follow later screen changes.
     */
    private int contentWidth = 0;
    private int bannerHeight = 0;

    /**
     * Index of the highlighted filter tab: 0 is all, 1 is man, 2 is woman; any other value
     * highlights no tab.
     */
    private int selectedTab = 0;
    /**
     * May be null; every tab click checks it before calling.
     */
    private OnTabSelectListener tabSelectListener;


    public HomePlayWithAdapter(Context mContext, List<PlayWithItem> data) {
        super(data);
        this.mContext = mContext;
        // Example: a 1080px-wide screen at density 3 subtracts 96px for 32dp, giving 984; the next
        // line then yields a banner height of 196, because 196.8 is truncated by the int cast.
        this.contentWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(32.0F);
        this.bannerHeight = (int) (contentWidth * 0.2);
        // 1: banner, 2: hot list, 3: recommend list
        addItemType(1, R.layout.item_home_play_with_banner_view);
        addItemType(2, R.layout.item_home_play_with_hot);
        addItemType(3, R.layout.item_home_play_with_like);
    }

    /**
     * A null or empty list returns before the view is touched, so the banner keeps whatever it
     * showed before.
     */
    private void setupBanner(BaseViewHolder helper, List<BannerInfo> bannerInfos) {
        if (ListUtils.isEmpty(bannerInfos)) {
            return;
        }
        Banner roll_view = helper.getView(R.id.roll_view);

        DashReverseView pointView = new DashReverseView(mContext);
        pointView.setPointColor(Color.parseColor("#80FFFFFF"));
        pointView.setPointSelectColor(Color.parseColor("#FF692BDE"));
        // The height is forced to one fifth of contentWidth, whatever height the layout itself
        // declares.
        ViewGroup.LayoutParams params = roll_view.getLayoutParams();
        params.height = bannerHeight;
        roll_view.setLayoutParams(params);
        // Pages turn automatically every 3000 ms and each page view is built by BannerPageFactory
        // from one BannerInfo.
        roll_view
                .setIndicator(pointView)
                .setAutoPlay(true)
                .setAutoTurningTime(3000L)
                .setHolderCreator(new BannerPageFactory())
                .setPages(bannerInfos);
        // The clicked position indexes the captured bannerInfos list directly. The first and
        // second banners each send their own event, and every later banner shares the default
        // event.
        roll_view.setOnPageClickListener((view, position) -> {
            BannerSkipper.getInstance().jump(view.getContext(), bannerInfos.get(position));
            switch (position) {
                case 0:
                    StatisticManager.getInstance().sendUmeng("pw_banner_click_01", null);
                    break;
                case 1:
                    StatisticManager.getInstance().sendUmeng("pw_banner_click_02", null);
                    break;
                default:
                    StatisticManager.getInstance().sendUmeng("pw_banner_click_00", null);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PlayWithItem playWithItem) {
        // A null item leaves the row unbound.
        if (playWithItem == null) {
            return;
        }
        // Unknown types fall to the empty default and leave the row untouched.
        switch (playWithItem.getItemType()) {
            case 1:
                // The unchecked cast relies on banner rows carrying a List<BannerInfo>; a null
                // list stops binding for this row.
                List<BannerInfo> bannerInfos = (List<BannerInfo>) playWithItem.getIndexItem();
                if (bannerInfos == null) {
                    return;
                }
                setupBanner(baseViewHolder, bannerInfos);
                break;
            case 2:
                List<HomePlayWithRecommendBean> items = (List<HomePlayWithRecommendBean>) playWithItem.getIndexItem();
                if (items == null) {
                    return;
                }
                setupHotList(baseViewHolder, items);
                break;
            case 3:
                List<HomePlayWithRecommendBean> recommendBeans = (List<HomePlayWithRecommendBean>) playWithItem.getIndexItem();
                if (recommendBeans == null) {
                    return;
                }
                setupRecommendList(baseViewHolder, recommendBeans);
                break;
            default:
        }
    }


    /**
     * 热门
     */
    public void setupHotList(BaseViewHolder baseViewHolder, List<HomePlayWithRecommendBean> items) {
        // Runs on every bind and installs a fresh layout manager and a fresh
        // HomePlayWithUserAdapter each time, so the nested list always shows exactly the items
        // passed in.
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new WrappedLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The 10dp spacing decoration is added only when none exists. The recycled RecyclerView
        // keeps its decorations across binds, so adding one each time would stack the spacing.
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        if (itemDecorationCount == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(0, com.jude.rollviewpager.Util.dip2px(mContext, 10.0F), false));
        }
        HomePlayWithUserAdapter adapter = new HomePlayWithUserAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(items);
        // The tapped user's room opens only when both room info and user info are present, yet the
        // statistics event is sent even when nothing opens. Positions 0 and 1 have their own
        // events; all later positions share one.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomePlayWithRecommendBean item = adapter.getItem(position);
            if (item != null) {
                if (item.roomInfo != null && item.userInfo != null) {
                    AVRoomActivity.startWithUser(mContext, item.roomInfo.getUid(), item.userInfo.getUid());
                }
            }
            switch (position) {
                case 0:
                    StatisticManager.getInstance().sendUmeng("hot_push_01", null);
                    break;
                case 1:
                    StatisticManager.getInstance().sendUmeng("hot_push_02", null);
                    break;
                default:
                    StatisticManager.getInstance().sendUmeng("hot_push_00", null);
            }
        });
    }

    /**
     * 推荐
     */
    public void setupRecommendList(BaseViewHolder baseViewHolder, List<HomePlayWithRecommendBean> items) {
        // Builds the nested list the same way as setupHotList, then wires the three filter tabs of
        // this row.
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new WrappedLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        if (itemDecorationCount == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(0, com.jude.rollviewpager.Util.dip2px(mContext, 10.0F), false));
        }
        HomePlayWithUserAdapter adapter = new HomePlayWithUserAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(items);
        // Uses the same room-opening rule as the hot list. Positions 0 to 4 each send their own
        // event, and position 5 onward shares the default event.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HomePlayWithRecommendBean item = adapter.getItem(position);
            if (item != null) {
                if (item.roomInfo != null && item.userInfo != null) {
                    AVRoomActivity.startWithUser(mContext, item.roomInfo.getUid(), item.userInfo.getUid());
                }
            }
            switch (position) {
                case 0:
                    StatisticManager.getInstance().sendUmeng("normal_push_01", null);
                    break;
                case 1:
                    StatisticManager.getInstance().sendUmeng("normal_push_02", null);
                    break;
                case 2:
                    StatisticManager.getInstance().sendUmeng("normal_push_03", null);
                    break;
                case 3:
                    StatisticManager.getInstance().sendUmeng("normal_push_04", null);
                    break;
                case 4:
                    StatisticManager.getInstance().sendUmeng("normal_push_05", null);
                    break;
                default:
                    StatisticManager.getInstance().sendUmeng("normal_push_00", null);
            }
        });

        TextView tvTagALL = baseViewHolder.getView(R.id.tv_tag_all);
        TextView tvTagMan = baseViewHolder.getView(R.id.tv_tag_man);
        TextView tvTagWoman = baseViewHolder.getView(R.id.tv_tag_woman);
        // Each tab click stores its index, restyles all three tabs, then reports 0, 1 or 2 to the
        // listener if one is set; this adapter does not reload the list itself.
        tvTagALL.setOnClickListener(v -> {
            selectAllTab();
            updateTabStyles(baseViewHolder);
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(0);
            }
        });
        tvTagMan.setOnClickListener(v -> {
            selectManTab();
            updateTabStyles(baseViewHolder);
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(1);
            }
        });
        tvTagWoman.setOnClickListener(v -> {
            selectWomanTab();
            updateTabStyles(baseViewHolder);
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(2);
            }
        });
        // Applies the stored selectedTab on every bind, so a value set earlier through
        // setSelectedTab or a select method becomes visible when this row is rebound.
        updateTabStyles(baseViewHolder);
    }

    public void selectWomanTab() {
        selectedTab = 2;
    }

    public void selectManTab() {
        selectedTab = 1;
    }

    public void selectAllTab() {
        selectedTab = 0;
    }

    /**
     * Like the select methods, this only stores the index without restyling. The tabs change on
     * the next tab click or rebind of the recommend row, and values other than 0, 1 and 2 leave
     * every tab unhighlighted.
     */
    public void setSelectedTab(int selected) {
        selectedTab = selected;
    }

    /**
     * Resets all three tabs before highlighting one; this reset clears the previous highlight, and
     * without it two tabs could look selected after a switch.
     */
    private void updateTabStyles(BaseViewHolder baseViewHolder) {
        // 获取标签的view对象
        TextView tvTagALL = baseViewHolder.getView(R.id.tv_tag_all);
        TextView tvTagMan = baseViewHolder.getView(R.id.tv_tag_man);
        TextView tvTagWoman = baseViewHolder.getView(R.id.tv_tag_woman);
        // 重置标签样式
        tvTagALL.setBackground(null);
        tvTagALL.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTagALL.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
        tvTagMan.setBackground(null);
        tvTagMan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTagMan.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
        tvTagWoman.setBackground(null);
        tvTagWoman.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTagWoman.setTextColor(mContext.getResources().getColor(R.color.app_color_white));

        // 根据 selectedTab 的值更新相应标签的背景 加粗字体 颜色
        switch (selectedTab) {
            case 0:
                tvTagALL.setBackgroundResource(R.drawable.icon_home_play_with_tab_select_bg);
                tvTagALL.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTagALL.setTextColor(mContext.getResources().getColor(R.color.app_color_ff0f0f1e));
                break;
            case 1:
                tvTagMan.setBackgroundResource(R.drawable.icon_home_play_with_tab_select_bg);
                tvTagMan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTagMan.setTextColor(mContext.getResources().getColor(R.color.app_color_ff0f0f1e));
                break;
            case 2:
                tvTagWoman.setBackgroundResource(R.drawable.icon_home_play_with_tab_select_bg);
                tvTagWoman.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTagWoman.setTextColor(mContext.getResources().getColor(R.color.app_color_ff0f0f1e));
                break;
            // An out-of-range selectedTab reaches this branch and leaves all tabs in the reset
            // style.
            default:
                break;
        }
    }


    public void setTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Receives 0 for all, 1 for man or 2 for woman; by the time it is called, the tabs have
     * already been restyled.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int tabIndex);
    }
}
