/*
 * Renders the home index as a list with several row types. The item type picks a layout registered
 * in the constructor, and convert picks the matching bind method: 1 banner, 2 category labels, 3
 * hot rooms plus followed users who are live, 4 PK room grid, 5 normal room list. Each bind method
 * sets up a nested pager or RecyclerView with a new child adapter every time the row is bound.
 * Category taps go back to the host through OnIndexActionListener. selectedCategory, which is set
 * from outside, seeds the highlighted label of the next category adapter created. Room taps open
 * AVRoomActivity or pass the user id to IRoomCore.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.rollviewpager.Util;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.banner.skip.BannerSkipper;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.widget.DashReverseView;
import com.evdeza.papa.libcommon.utils.DisplayUtils;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.views.WrappedLinearLayoutManager;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.HomeHotItemBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.IndexItem;
import com.evdeza.xchat_core.home.bean.LabelInfo;
import com.evdeza.xchat_core.room.IRoomCore;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.transformer.RotateYTransformer;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * <p> 首页多类型列表：banner、标签、热门、PK 房间与普通房间
 */
public class HomeIndexAdapter extends BaseMultiItemQuickAdapter<IndexItem, BaseViewHolder> {

    private int screenWidth;
    private Context mContext;
    /**
     * Holds the categories RecyclerView from the most recent bindCategories call.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null until setListener is called; category taps check for null before calling it.
     */
    OnIndexActionListener listener = null;
    /**
     * Copy of the labels from the last category bind; it is cleared and refilled on every bind.
     */
    private List<LabelInfo> labels = new ArrayList<>();
    /**
     * Starting highlight index for each new HomeIndexCategoryAdapter. Only setSelectedCategory
     * writes it, not category taps.
     */
    private int selectedCategory = 0;
    /**
     * Replaced every time the label row binds; the click lambda reads this field, not a local
     * variable.
     */
    private HomeIndexCategoryAdapter categoryAdapter;

    /**
     * The type numbers registered here must match the values IndexItem.getItemType returns.
     * convert switches on the same numbers.
     */
    public HomeIndexAdapter(Context context, List<IndexItem> data) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.item_home_index_banner_view);
        addItemType(2, R.layout.item_home_index_labels);
        addItemType(3, R.layout.item_home_index_room_hot);
        addItemType(4, R.layout.item_home_index_room_list_pk);
        addItemType(5, R.layout.item_home_index_room_list);
        screenWidth = DisplayUtils.getScreenWidth(mContext);
    }

    @Override
    protected void convert(BaseViewHolder holder, IndexItem item) {
        // A null item leaves the recycled row showing whatever it last bound.
        if (item == null) {
            return;
        }

        // The payload must match the item type. Case 3 throws ClassCastException for any other
        // payload. The list cases are unchecked casts, so they fail later, when an element is
        // read. Types outside 1..5 are left unbound.
        switch (item.getItemType()) {
            case 1:
                List<BannerInfo> banners = (List<BannerInfo>) item.getIndexItem();
                if (banners == null) {
                    return;
                }
                bindBanner(holder, banners);
                break;
            case 2:
                List<LabelInfo> data = (List<LabelInfo>) item.getIndexItem();
                if (data == null) {
                    return;
                }
                bindCategories(holder, data);
                break;
            case 3:
                HomeHotItemBean homeHotItem = (HomeHotItemBean) item.getIndexItem();
                if (homeHotItem == null) {
                    return;
                }
                bindHotPlaying(holder, homeHotItem);
                break;
            case 4:
                List<HomeRoom> pk = (List<HomeRoom>) item.getIndexItem();
                if (pk == null) {
                    return;
                }
                bindPkRooms(holder, pk);
                break;
            case 5:
                List<HomeRoom> list = (List<HomeRoom>) item.getIndexItem();
                if (list == null) {
                    return;
                }
                bindNormalRooms(holder, list);
                break;
        }
    }


    /**
     * When ListUtils.isEmpty reports the list empty, the banner view is left unconfigured.
     * Otherwise it gets a dash indicator, auto-turns every 3000 ms and builds pages with
     * RoundedBannerPageFactory.
     */
    private void bindBanner(BaseViewHolder baseViewHolder, final List<BannerInfo> imgUrl) {
        if (!ListUtils.isEmpty(imgUrl)) {
            Banner rollViewPager = baseViewHolder.getView(R.id.roll_view);
            DashReverseView dashReverseView = new DashReverseView(this.mContext);
            // Unselected dots are semi-transparent white; the selected dot uses an opaque colour.
            dashReverseView.setPointColor(Color.parseColor("#80FFFFFF"));
            dashReverseView.setPointSelectColor(Color.parseColor("#FF692BDE"));
            rollViewPager
                    .setIndicator(dashReverseView)
                    .setAutoPlay(true)
                    .setAutoTurningTime(3000L)
                    .setHolderCreator(new RoundedBannerPageFactory())
                    .setPages(imgUrl);
            // i is the page index into imgUrl. Pages 0 and 1 send their own statistic events, and
            // every later page shares the _00 event; for example, the third banner (i = 2) sends
            // hp_banner_click_00.
            rollViewPager.setOnPageClickListener((imageView, i) -> {
                BannerSkipper.getInstance().jump(imageView.getContext(), imgUrl.get(i));
                switch (i) {
                    case 0:
                        StatisticManager.getInstance().sendUmeng("hp_banner_click_01", null);
                        break;
                    case 1:
                        StatisticManager.getInstance().sendUmeng("hp_banner_click_02", null);
                        break;
                    default:
                        StatisticManager.getInstance().sendUmeng("hp_banner_click_00", null);
                        break;
                }
            });
        }
    }

    /**
     * Builds a new category adapter starting at selectedCategory and gives it data directly, while
     * labels keeps a separate copy.
     */
    private void bindCategories(BaseViewHolder baseViewHolder, List<LabelInfo> data) {
        this.labels.clear();
        if (null != data && data.size() > 0) {
            this.labels.addAll(data);
        }
        recyclerView = baseViewHolder.getView(R.id.rl_categories);
        WrappedLinearLayoutManager layoutManager = new WrappedLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        categoryAdapter = new HomeIndexCategoryAdapter(mContext, selectedCategory);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setNewData(data);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        // select moves the highlight, then the listener gets the list position and the label id.
        // For example, tapping position 1 whose label id is -2 calls onCategorySelected(1, -2).
        // The tap does not update selectedCategory.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            categoryAdapter.select(position);
                if (listener != null) {
                    int labelId = categoryAdapter.getItem(position).getId();
                    listener.onCategorySelected(position, labelId);
                }
        });
    }

    /**
     * Takes effect only when bindCategories next runs; the adapter already showing keeps its own
     * selection.
     */
    public void setSelectedCategory(int index) {
        selectedCategory = index;
    }

    /**
     * 刷新热门直播房与正在直播的关注列表
     */
    private void bindHotPlaying(BaseViewHolder helper, HomeHotItemBean bean) {

        // Hot room pager: 20 dp page margin, a rotate-Y page transform, and a page-change listener
        // that is given this adapter and the pager.
        Banner crollView = helper.getView(R.id.hot_room_banner);

        crollView.setPageMargin(0, DensityUtils.dp2px(20), 0).setPageTransformer(true, new RotateYTransformer());

        crollView.setOuterPageChangeListener(new BannerPageChangeListener(this, crollView));

        // Writes an empty list back into the bean so setPages never receives null.
        if (bean.roomUidList == null) {
            bean.roomUidList = new ArrayList<>();
        }

        // Unlike the top banner, this pager does not turn on its own.
        crollView
                .setAutoPlay(false)
                .setHolderCreator(new HotRoomViewFactory())
                .setPages(bean.roomUidList);


        // Strip of followed users who are live; a new adapter is created on every bind.
        HomeIndexRoomByHotPlayingAdapter homeIndexRoomByHotPlayingAdapter = new HomeIndexRoomByHotPlayingAdapter();
        RecyclerView rlPlaying = (RecyclerView) helper.getView(R.id.rl_playing);
        rlPlaying.setLayoutManager(new WrappedLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Recycled rows keep their decorations, so adding one on every bind would stack the
        // spacing. The same guard appears in the room-list binds.
        if (rlPlaying.getItemDecorationCount() == 0) {
            rlPlaying.addItemDecoration(new SpacingDecoration(DensityUtils.dp2px(12), 0, false));
        }
        rlPlaying.setAdapter(homeIndexRoomByHotPlayingAdapter);
        rlPlaying.setFocusable(false);
        // setGone(id, true) shows the view. The title row is shown only when the follows list is
        // non-null and non-empty; when follows is missing, the strip gets no data.
        if (bean.followsPlaying != null && bean.followsPlaying.getFollows() != null) {
            helper.setGone(R.id.ll_playing_title, bean.followsPlaying.getFollows().size() > 0);
            homeIndexRoomByHotPlayingAdapter.setNewData(bean.followsPlaying.getFollows());
        } else {
            helper.setGone(R.id.ll_playing_title, false);
        }
        // A tap passes that user's id to IRoomCore.getUserRoom.
        homeIndexRoomByHotPlayingAdapter.setOnItemClickListener((adapter, view, position) -> CoreManager.getCore(IRoomCore.class).getUserRoom(homeIndexRoomByHotPlayingAdapter.getItem(position).getUserId()));
        // Adds an over-scroll bounce effect to the strip.
        OverScrollDecoratorHelper.setUpOverScroll(rlPlaying, 1);
    }

    /**
     * Vertical room list with 10 dp vertical spacing. The item animator is turned off so each
     * rebind with setNewData redraws without animation.
     */
    private void bindNormalRooms(BaseViewHolder helper, List<HomeRoom> data) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new WrappedLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(0, Util.dip2px(mContext, 10), false));
        }
        HomeIndexRoomByNormalAdapter norRoomAdapter = new HomeIndexRoomByNormalAdapter();
        recyclerView.setAdapter(norRoomAdapter);
        norRoomAdapter.bindToRecyclerView(recyclerView);
        norRoomAdapter.setNewData(data);
        // A null item at the tapped position is ignored; otherwise the room is opened by its room
        // uid.
        norRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom info = norRoomAdapter.getItem(position);
            if (info != null) {
                AVRoomActivity.start(mContext, info.getRoomUid());
            }
        });
    }

    /**
     * Two-column PK grid with 6 dp and 11 dp spacing.
     */
    private void bindPkRooms(BaseViewHolder helper, List<HomeRoom> data) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(Util.dip2px(mContext, 6), Util.dip2px(mContext, 11), false));
        }
        // Each square card takes half of the screen width minus 34 dp. On a 1080 px screen at
        // density 3, that is (1080 - 102) / 2 = 489 px.
        int iconWith = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) / 2;
        HomeIndexRoomByPkAdapter pkRoomAdapter = new HomeIndexRoomByPkAdapter(iconWith);
        recyclerView.setAdapter(pkRoomAdapter);
        pkRoomAdapter.bindToRecyclerView(recyclerView);
        // The layout-id form of setEmptyView inflates against the bound RecyclerView, so
        // bindToRecyclerView must be called first. The empty view shows when data is empty.
        pkRoomAdapter.setEmptyView(R.layout.no_home_data);
        pkRoomAdapter.setNewData(data);
        pkRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeRoom info = pkRoomAdapter.getItem(position);
            AVRoomActivity.start(mContext, info.getRoomUid());

        });
    }



    /**
     * Replaces any earlier listener; passing null stops the category callbacks.
     */
    public void setListener(OnIndexActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host; onCategorySelected receives the tapped list position and that label's
     * id.
     */
    public interface OnIndexActionListener {
        void onCategorySelected(int position, int labelId);

        void onRoomSelected(HotRoomViewFactory.HotRoomView roomView);
    }

}
