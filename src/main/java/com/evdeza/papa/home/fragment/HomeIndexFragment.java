/*
 * Home index screen: a refreshable list of IndexItem sections, a horizontal category strip, up to
 * three top banners, a search entry and a my-room button, all driven by HomeIndexPresenter through
 * IHomeIndexView callbacks. initiate sets up the list and requests the home page; the presenter
 * answers with getDataSuccess, getLabelSuccess, topActionBar and requestCategoryRoomsSuccess.
 * selectedCategoryIndex is shared by the strip, the adapter's category callback, pull-to-refresh
 * and resume, so every reload uses the last chosen category. Room entry shows a progress dialog,
 * calls the presenter, and lets a success or error callback dismiss the dialog.
 */
package com.evdeza.papa.home.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.banner.skip.BannerSkipper;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.base.BaseMvpFragment;
import com.evdeza.papa.home.adapter.HomeIndexAdapter;
import com.evdeza.papa.home.adapter.HomeIndexCategoryAdapter;
import com.evdeza.papa.home.adapter.HotRoomViewFactory;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.search.SearchActivity;
import com.evdeza.papa.utils.StatusBarUtil;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.views.WrappedLinearLayoutManager;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.IndexItem;
import com.evdeza.xchat_core.home.bean.LabelInfo;
import com.evdeza.xchat_core.home.presenter.HomeIndexPresenter;
import com.evdeza.xchat_core.home.view.IHomeIndexView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.IRoomCoreClient;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(HomeIndexPresenter.class)
public class HomeIndexFragment extends BaseMvpFragment<IHomeIndexView, HomeIndexPresenter> implements IHomeIndexView, View.OnClickListener, HomeIndexAdapter.OnIndexActionListener {
    /**
     * Holds the in-flight hot-room info call so that a newer room selection can dispose it.
     */
    private Disposable hotRoomDisposable;
    private LinearLayout firstBannerLayout;
    private LinearLayout secondBannerLayout;
    private LinearLayout thirdBannerLayout;
    private ImageView firstBannerImage;
    private ImageView secondBannerImage;
    private ImageView thirdBannerImage;
    private TextView firstBannerText;
    private TextView secondBannerText;
    private TextView thirdBannerText;
    private LinearLayout topLayout;
    private LinearLayout searchLayout; //搜索
    private ImageView mineRoomImage; //进入我的房间
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView indexRecycler;
    RecyclerView categoryRecycler;
    HomeIndexAdapter indexAdapter;
    private HomeIndexCategoryAdapter categoryAdapter;
    int selectedIndex = RecyclerView.NO_POSITION;
    /**
     * Set only by topActionBar; a banner click passes whichever value is stored, including null,
     * to BannerSkipper.
     */
    private BannerInfo topBannerFirst = null;
    private BannerInfo topBannerSecond = null;
    private BannerInfo topBannerThird = null;
    private int selectedCategoryIndex = 0;

    /**
     * Three outcomes. If the current room belongs to the logged-in user (room uid 42, current uid
     * 42), it opens directly. If the user is in another user's room, a wait dialog is shown and
     * the presenter is asked to exit that room. If the user is in no room, the dialog is shown and
     * the presenter is asked to open one. The presenter callbacks in this class dismiss the
     * dialog.
     */
    private void handleMineRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (roomInfo.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                AVRoomActivity.start(this.fragmentContext, roomInfo.getUid());
            } else {
                if (getDialogManager2() != null) {
                    getDialogManager2().showProgressDialog(this.fragmentContext, getString(R.string.waiting_text));
                }
                if (getMvpPresenter() != null) {
                    getMvpPresenter().requestExitRoom();
                }
            }
        } else {
            if (getDialogManager2() != null) {
                getDialogManager2().showProgressDialog(this.fragmentContext, getString(R.string.waiting_text));
            }
            if (getMvpPresenter() != null) {
                getMvpPresenter().requestOpenRoom();
            }
        }
    }

    @Override
    public void initiate() {
        // Relies on onFindViews having bound the views. The adapter starts with an empty list.
        StatusBarUtil.adjustTopPadding((Context) getActivity(), (View) topLayout);
        List<IndexItem> indexItems = new ArrayList<>();
        indexAdapter = new HomeIndexAdapter(fragmentContext, indexItems);
        // The value 1 is LinearLayoutManager.VERTICAL.
        indexRecycler.setLayoutManager(new WrappedLinearLayoutManager(getContext(), 1, false));
        indexRecycler.setAdapter(indexAdapter);
        indexAdapter.setListener(this);
        indexRecycler.addOnScrollListener(new IndexScrollListener(this));
        // Showing the spinner before the first request also means onResume repeats the request
        // while that spinner is still visible.
        refreshLayout.setRefreshing(true);
        getMvpPresenter().requestHomePage(selectedCategoryIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_index;
    }

    @Override
    public void onFindViews() {
        firstBannerLayout = mView.findViewById(R.id.ll_top_first);
        secondBannerLayout = mView.findViewById(R.id.ll_top_second);
        thirdBannerLayout = mView.findViewById(R.id.ll_top_thisrd);
        firstBannerImage = mView.findViewById(R.id.iv_top_first);
        secondBannerImage = mView.findViewById(R.id.iv_top_second);
        thirdBannerImage = mView.findViewById(R.id.iv_top_third);
        firstBannerText = mView.findViewById(R.id.tv_top_first);
        secondBannerText = mView.findViewById(R.id.tv_top_second);
        thirdBannerText = mView.findViewById(R.id.tv_top_third);
        topLayout = mView.findViewById(R.id.ll_top);
        searchLayout = mView.findViewById(R.id.ll_top_search);
        mineRoomImage = mView.findViewById(R.id.iv_mine_room);
        // The swipe_refresh id comes from the uikit library's R class, not the app's.
        refreshLayout = mView.findViewById(com.netease.nim.uikit.R.id.swipe_refresh);
        indexRecycler = mView.findViewById(R.id.rv_index);
        categoryRecycler = mView.findViewById(R.id.category_recycler_view);
    }

    @Override
    public void onSetListener() {
        firstBannerLayout.setOnClickListener(this);
        secondBannerLayout.setOnClickListener(this);
        thirdBannerLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        mineRoomImage.setOnClickListener(this);
        // Pull-to-refresh reloads the whole page for the currently selected category.
        refreshLayout.setOnRefreshListener(() -> {
            ((HomeIndexPresenter) HomeIndexFragment.this.getMvpPresenter()).requestHomePage(selectedCategoryIndex);
        });
    }

    @Override
    public void getDataSuccess(List<IndexItem> items) {
        // The selected category is handed to the adapter before the new data, so the rows are
        // bound with the current selection.
        refreshLayout.setRefreshing(false);
        indexAdapter.setSelectedCategory(selectedCategoryIndex);
        indexAdapter.setNewData(items);
    }

    @Override
    public void getLabelSuccess(List<LabelInfo> labelInfos) {
        // A new layout manager and adapter are built on every call, so a repeated label result
        // replaces the strip and its click listener; the adapter starts on selectedCategoryIndex.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragmentContext, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new HomeIndexCategoryAdapter(fragmentContext, selectedCategoryIndex);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setNewData(labelInfos);
        // A tap marks the position in the strip, records it as the shared selection and requests
        // that label's rooms; the reply arrives in requestCategoryRoomsSuccess.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            categoryAdapter.select(position);
            int categoryId = categoryAdapter.getItem(position).getId();
            selectedCategoryIndex = position;
            HomeIndexFragment.this.getMvpPresenter().requestCategoryRooms(categoryId, position);
        });
    }

    /**
     * Ends the wait dialog shown by handleMineRoom and opens the room for the given uid.
     */
    @Override
    public void inMyselfRoomSuccess(long uid) {
        getDialogManager2().dismissDialog();
        AVRoomActivity.start(this.fragmentContext, uid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_room: //我的房间
                handleMineRoom();
                return;
            case R.id.ll_top_first:
                BannerSkipper.getInstance().jump(getActivity(), topBannerFirst);
                return;
            case R.id.ll_top_second:
                BannerSkipper.getInstance().jump(getActivity(), topBannerSecond);
                return;
            case R.id.ll_top_thisrd:
                BannerSkipper.getInstance().jump(getActivity(), topBannerThird);
                return;
            case R.id.ll_top_search:
                SearchActivity.start(getActivity());
                return;
            default:
                return;
        }
    }

    /**
     * A null room or a uid of zero or less shows a toast instead of opening a room.
     */
    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoom(RoomInfo roomInfo) {
        getDialogManager2().dismissDialog();
        if (roomInfo == null || roomInfo.getUid() <= 0) {
            showToast("对方不在房间内");
        } else {
            AVRoomActivity.start(getActivity(), roomInfo.getUid());
        }
    }

    @CoreClient(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoomFail(String error) {
        getDialogManager2().dismissDialog();
        showToast(error);
    }

    /**
     * If the spinner is still showing when the fragment resumes, the home-page request is sent
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout.isRefreshing()) {
            getMvpPresenter().requestHomePage(selectedCategoryIndex);
        }
    }

    @Override
    public void requestCategoryRoomsSuccess(int position, IndexItem indexItem) {
        // Replaces the adapter item at position with the freshly loaded category rooms.
        indexAdapter.setData(position, indexItem);
    }

    @Override
    public void requestOpenRoomSuccess(RoomInfo roomInfo) {
        getDialogManager2().dismissDialog();
        AVRoomActivity.start(this.fragmentContext, roomInfo.getUid());
    }

    @Override
    public void showErrorMessage(String errorStr) {
        // Clears both the dialog and the spinner because the error may come from room entry or
        // from page loading.
        getDialogManager2().dismissDialog();
        refreshLayout.setRefreshing(false);
        ToastUtils.show(errorStr);
    }

    @Override
    public void topActionBar(BannerInfo bannerInfo, BannerInfo bannerInfo2, BannerInfo bannerInfo3) {
        topBannerFirst = bannerInfo;
        topBannerSecond = bannerInfo2;
        topBannerThird = bannerInfo3;
        if (bannerInfo != null) {
            firstBannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bannerInfo.getBannerPic(), firstBannerImage);
            firstBannerText.setText(bannerInfo.getBannerName());
        } else {
            firstBannerLayout.setVisibility(View.GONE);
        }
        if (bannerInfo2 != null) {
            secondBannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bannerInfo2.getBannerPic(), secondBannerImage);
            secondBannerText.setText(bannerInfo2.getBannerName());
        } else {
            secondBannerLayout.setVisibility(View.GONE);
        }
        if (bannerInfo3 != null) {
            thirdBannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(bannerInfo3.getBannerPic(), thirdBannerImage);
            thirdBannerText.setText(bannerInfo3.getBannerName());
        } else {
            thirdBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null selection is ignored. The banner object data is used as the room id, and any
     * getHotRoomInfo call still running is disposed first, so only the latest selection's
     * HotRoomCallback gets a result.
     */
    @Override
    public void onRoomSelected(HotRoomViewFactory.HotRoomView hotRoomInfo) {
        if (hotRoomInfo != null) {
            String roomId = (String) hotRoomInfo.getBannerObjectData();
            if (hotRoomDisposable != null && !hotRoomDisposable.isDisposed()) {
                Logger.i("getHotRoomInfo api is running");
                hotRoomDisposable.dispose();
            }
            hotRoomDisposable = null;
            hotRoomDisposable = ApiManage.getHotRoomInfo(roomId, new HotRoomCallback(this, hotRoomInfo));
        }
    }

    /**
     * Called by the index adapter; it keeps the strip in step with a category picked inside the
     * list. categoryAdapter is null until labels have arrived, hence the check.
     */
    @Override
    public void onCategorySelected(int position, int id) {
        this.selectedCategoryIndex = position;
        this.getMvpPresenter().requestCategoryRooms(id, position);
        if (this.categoryAdapter != null) {
            this.categoryAdapter.select(position);
        }
    }
}
