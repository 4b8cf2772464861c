/*
 * Builds and updates the home screen. requestHomePage fetches the home page, and transformData
 * turns it into sections in mIndexItemList: type 1 for banners and type 2 for labels. The label at
 * the requested index is then chosen, a room section is appended for it (type 3 for hot, 4 for PK,
 * 5 for any other tag), and the view receives the action bar entries, the list and the labels.
 * requestCategoryRooms later swaps the room section when another label is chosen. Hot data comes
 * from mHotRoombean, other tags from a per-tag cache, and otherwise from the network.
 * requestOpenRoom and requestExitRoom lead into openRoom for the current user's own room.
 */
package com.evdeza.xchat_core.home.presenter;

import android.annotation.SuppressLint;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.FollowsRoomInfo;
import com.evdeza.xchat_core.home.bean.HomeHotItemBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.IndexItem;
import com.evdeza.xchat_core.home.bean.LabelInfo;
import com.evdeza.xchat_core.home.bean.RoomIndex;
import com.evdeza.xchat_core.home.view.IHomeIndexView;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeIndexPresenter extends BaseMvpPresenter<IHomeIndexView> {
    /**
     * Used only by requestExitRoom.
     */
    private final AvRoomModel avRoomModel;
    /**
     * mPage is only ever set to this value, so every tag room request asks for the first page.
     */
    public static final int PAGE_START = 1;

    /**
     * Number of rooms requested per tag in both requestHomePage and requestCategoryRooms.
     */
    public static final int PAGE_SIZE = 50;
    /**
     * 基本数据转换(banner, 标签）
     */
    List<IndexItem> mIndexItemList = new ArrayList<>();

    //当前栏目id
    int mCurrentTagId;
    //分类对应的房间数据
    List<HomeRoom> mCategoryRoomList = new ArrayList<>();
// 推荐Uid
    private List<String> hotRoomUidList = new ArrayList<>();
    /**
     * Taken from the latest home page's followInRoom and copied into mHotRoombean when a recommend
     * list is present.
     */
    private FollowsRoomInfo mFollowsPlaying;
    /**
     * Action bar entries from the latest home page. Only the first three ever reach the view.
     */
    private List<BannerInfo> mTopItemList = new ArrayList<>();

    private int mPage = PAGE_START;
    //当前选择栏目位置
    private int mCategorySelectedPosition = 0;

    /**
     * Null until a home page arrives with a non-null recommend list. transformData never resets
     * it, so a later page without recommend keeps the earlier bean.
     */
    private HomeHotItemBean mHotRoombean = null;

    /**
     * Room lists keyed by tag id. Only requestCategoryRooms fills it, and requestHomePage clears
     * it, so every tag is fetched again after a reload.
     */
    private Map<Integer, List<HomeRoom>> mCacheCategoryData = new HashMap<>();

    /**
     * The hot tag's section is built locally from mHotRoombean instead of being fetched by tag id.
     */
    public static final int LOAD_IMAGE_LABEL_ID_HOT = -1;
    /**
     * Tag id whose room section gets item type 4. Every other non-hot tag gets 5.
     */
    public static final int LOAD_IMAGE_LABEL_ID_PK = -2;

    public HomeIndexPresenter() {
        this.avRoomModel = new AvRoomModel();
    }

    /**
     * 从房间里退出，成功后打开自己的房间
     */
    public void requestExitRoom() {
        // On a successful exit, openRoom takes the user into their own room. On failure, only the
        // error message is shown.
        avRoomModel.exitRoom(new DataCallback<String>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMessage(message);
                }
            }

            @Override
            public void onSuccess(String data) {
                openRoom();
            }
        });
    }

    /**
     * 打开聊天室
     */
    private void openRoom() {
        // The current user's uid goes into both of the first two arguments. On success the view is
        // told with the same uid.
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        ApiManage.requestUserRoomIn(uid, uid, "", -1, new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMessage(message);
                }
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    getMvpView().inMyselfRoomSuccess(uid);
                }
            }
        });
    }

    public void requestOpenRoom() {
        // Looks up the current user's room. A valid room with an attached view is handed to the
        // view; in every other case openRoom is called.
        ApiManage.requestRoomInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid(), new DataCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String message) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMessage(message);
                }
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null && roomInfo.isValid()) {
                    // 房间存在，跳转至聊天室
                    getMvpView().requestOpenRoomSuccess(roomInfo);
                } else {
                    // 否则创建房间
                    openRoom();
                }
            }
        });
    }

    /**
     * 获取指定栏目数据
     * @param type 各栏目id
     */
    @SuppressLint("CheckResult")
    public void requestCategoryRooms(int type, int index) {
        // Choosing the label that is already selected does nothing. requestHomePage sets this
        // position too, so the label picked during the page load is not fetched again here.
        if(mCategorySelectedPosition == index) {
            return;
        }
        mCategorySelectedPosition = index;
        // Drops any category fetch still in flight so that its late result cannot replace the
        // newly chosen label's rooms.
        if(null != categoryDisposable) {
            categoryDisposable.dispose();
            categoryDisposable = null;
        }

        // 热门数据不需要重新获取
        if(type == LOAD_IMAGE_LABEL_ID_HOT) {
            if(mHotRoombean != null) {
                // Reuses the hot bean built by transformData as a type 3 section without a
                // request.
                IndexItem item = new IndexItem<>(mHotRoombean, 3);
                //显示选中栏目数据
                if(getMvpView() != null) {
                    // The room section is reported at the last index of mIndexItemList, where
                    // requestHomePage appended it. For example, with a banner, labels and rooms
                    // the size is 3, so the position is 2.
                    getMvpView().requestCategoryRoomsSuccess(mIndexItemList.size() - 1, item);
                }
            } else {
                if (getMvpView() != null) {
                    // No hot data has been loaded yet, so the view gets an empty error message.
                    getMvpView().showErrorMessage("");
                }
            }
        } else {
            // A cached value of null also lands in the fetch path below, so an earlier null
            // response is requested again.
            List<HomeRoom> cacheData = mCacheCategoryData.get(type);
            if(cacheData != null) {
                if(getMvpView() != null) {
                    // Uses the same 4/5 type choice as the network path, so a cached tag looks the
                    // same as a freshly fetched one.
                    int itemType = (LOAD_IMAGE_LABEL_ID_PK == type) ? 4 : 5;
                    IndexItem item = new IndexItem<>(cacheData, itemType);
                    //显示选中栏目数据
                    getMvpView().requestCategoryRoomsSuccess(mIndexItemList.size() - 1, item);
                }
                return;
            }

            // The tag id is sent as a string, for example -2 becomes "-2". The subscription is
            // kept in categoryDisposable so the next switch can cancel it.
            categoryDisposable = ApiManage.getServiceInstance().getHomePageTagRooms(type + "", mPage, PAGE_SIZE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(result -> {
                        // The observeOn before map runs this mapping on the main thread, so
                        // mCategoryRoomList and the cache are only changed there.
                        mCategoryRoomList.clear();
                        List<HomeRoom> roomInfoList = result.getData();
                        if (null != roomInfoList && roomInfoList.size() > 0) {
                            mCategoryRoomList.addAll(roomInfoList);
                        }
                        // The raw response list is cached even when it is empty, so a tag that
                        // returned no rooms is shown empty from the cache on later visits.
                        mCacheCategoryData.put(type, roomInfoList);
                        int itemType = (LOAD_IMAGE_LABEL_ID_PK == type) ? 4 : 5;
                        // The section wraps mCategoryRoomList, not the cached list, so the next
                        // fetch refills the list this item points to.
                        return new IndexItem<>(mCategoryRoomList, itemType);
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> {
                        //显示选中栏目数据
                        if (getMvpView() != null) {
                            getMvpView().requestCategoryRoomsSuccess(mIndexItemList.size() - 1, items);
                        }
                    }, throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMessage(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Rebuilds mIndexItemList and mTopItemList from scratch and returns mIndexItemList itself, so
     * requestHomePage appends the room section to that same list. For example, a page with banners
     * and four labels gives [banner section type 1, label section type 2]. Empty or null banner
     * and label lists add no section.
     */
    private List<IndexItem> transformData(RoomIndex roomIndex) {

        mIndexItemList.clear();
        mTopItemList.clear();

        // In youth mode the server banners are replaced by a single local banner with skip type
        // 100 that points at the youth mode URL.
        if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
            List<BannerInfo> youthImageList = new ArrayList<>();
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.setBannerName("青少年模式");
            bannerInfo.setSkipUri(UriProvider.getYouthModelBannerUrl());
            bannerInfo.setSkipType(100);
            youthImageList.add(bannerInfo);
            IndexItem<List<BannerInfo>> bannerItem = new IndexItem<>(youthImageList, 1);
            mIndexItemList.add(bannerItem);
        } else {
            List<BannerInfo> bannerList = roomIndex.banners;
            if (bannerList != null && bannerList.size() > 0) {
                IndexItem<List<BannerInfo>> bannerItem = new IndexItem<>(bannerList, 1);
                mIndexItemList.add(bannerItem);
            }
        }
        // A null action bar leaves mTopItemList empty, so the view later gets three nulls.
        List<BannerInfo> delta = roomIndex.actionBar;
        if(null != delta) {
            mTopItemList.addAll(delta);
        }

        List<LabelInfo> labelList = roomIndex.labels;
        if(null != labelList && labelList.size() > 0) {
            IndexItem<List<LabelInfo>> labelItem = new IndexItem<>(labelList, 2);
            mIndexItemList.add(labelItem);
        }

        mFollowsPlaying = roomIndex.followInRoom;

        // The list is cleared and refilled in place, and mHotRoombean holds this same list object,
        // so an existing hot bean sees the new uids. When recommend is null the list stays empty.
        hotRoomUidList.clear();
        List<String> roomInfoList = roomIndex.recommend;
        if(null != roomInfoList) {
            hotRoomUidList.addAll(roomInfoList);

            // A new bean is built only when recommend is non-null, and it shares hotRoomUidList
            // and the current follow info.
            mHotRoombean = new HomeHotItemBean();
            mHotRoombean.followsPlaying = mFollowsPlaying;
            mHotRoombean.roomUidList = hotRoomUidList;
        }

        return mIndexItemList;
    }

    public void requestHomePage(int index) {
        // A reload discards all cached tag rooms, so requestCategoryRooms fetches each tag again.
        mCacheCategoryData.clear();

        // Cancels an earlier page load still running so two loads cannot both rebuild the shared
        // lists.
        if(null != indexDisposable) {
            indexDisposable.dispose();
            indexDisposable = null;
        }
        // Setting the position here makes requestCategoryRooms skip a repeat of this index.
        mCategorySelectedPosition = index;
        indexDisposable = ApiManage.getServiceInstance().getHomePage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // A page with no data becomes an empty list instead of an error, and the steps
                    // below then find no label section.
                    if (result.getData() == null) {
                        //过滤空数据,跳过报错
                        return new ArrayList<IndexItem>();
                    }
                    return transformData(result.getData());
                })
                // 列表在主线程处理，嵌套请求在后台线程执行
                .observeOn(AndroidSchedulers.mainThread())
                // 用 flatMap 转成新的请求
                .flatMap((Function<List<IndexItem>, ObservableSource<List<IndexItem>>>) list -> {
                    LabelInfo labelinfo = null;
                    for(IndexItem item : list) {
                        if(item.getItemType() != 2) {
                            continue;
                        }
                        List labels = (List) item.getIndexItem();
                        if(null == labels || labels.size() <= 0) {
                            continue;
                        }

                        if(labels.size() > index) {
                            labelinfo = (LabelInfo) labels.get(index);
                        } else {
                            labelinfo = (LabelInfo) labels.get(0);
                        }
                        labelinfo.isSelected = true;
                        break;
                    }
                    if(null != labelinfo) {
                        mCurrentTagId = labelinfo.getId();
                        mPage = PAGE_START;
                        // The hot tag needs no request: mHotRoombean is appended as a type 3
                        // section and the list is emitted at once.
                        if (mCurrentTagId == LOAD_IMAGE_LABEL_ID_HOT) {
                            IndexItem<HomeHotItemBean> hotItem = new IndexItem<>(mHotRoombean, 3);
                            mIndexItemList.add(hotItem);

                            return Observable.just(mIndexItemList);
                        }
                        // Any other tag fetches its first page of rooms and appends them as a type
                        // 4 or 5 section. Unlike requestCategoryRooms, this path does not write to
                        // mCacheCategoryData.
                        return ApiManage.getServiceInstance().getHomePageTagRooms(mCurrentTagId + "", mPage, PAGE_SIZE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Function<ServiceResult<List<HomeRoom>>, List<IndexItem>>() {
                                    @Override
                                    public List<IndexItem> apply(ServiceResult<List<HomeRoom>> result) {
                                        mCategoryRoomList.clear();
                                        List<HomeRoom> roomInfoList = result.getData();
                                        if (null != roomInfoList && roomInfoList.size() > 0) {
                                            mCategoryRoomList.addAll(roomInfoList);
                                        }
                                        int type = (LOAD_IMAGE_LABEL_ID_PK == mCurrentTagId) ? 4 : 5;
                                        IndexItem<List<HomeRoom>> item = new IndexItem<>(mCategoryRoomList, type);
                                        mIndexItemList.add(item);

                                        return mIndexItemList;
                                    }
                                });
                    }
                    // Without a label section the list is emitted as built, with no room section
                    // appended.
                    return Observable.just(mIndexItemList);

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Spreads the first three action bar entries over three slots and leaves the
                    // rest null. For example, two entries give action2 as null.
                    BannerInfo action0 = null;
                    BannerInfo action1 = null;
                    BannerInfo action2 = null;
                    for(int i = 0; i < mTopItemList.size(); i++) {
                        if(0 == i) {
                            action0 = mTopItemList.get(i);
                        } else if (1 == i) {
                            action1 = mTopItemList.get(i);
                        } else if (2 == i) {
                            action2 = mTopItemList.get(i);
                        }
                    }
                    if (getMvpView() != null) {
                        getMvpView().topActionBar(action0, action1, action2);

                        // The full list goes to the view first. After that, the first label
                        // section's list goes to getLabelSuccess, and nothing follows when the
                        // list is empty.
                        getMvpView().getDataSuccess(list);
                        // 这里去更新 标签数据
                        if(list.size() <= 0) {
                            return;
                        }
                        for(IndexItem item : list) {
                            if(item.getItemType() == 2) {
                                List labels = (List) item.getIndexItem();
                                if(null != labels) {
                                    getMvpView().getLabelSuccess(labels);
                                    return;
                                }
                            }
                        }
                    }
                }, throwable -> {
                    // An error at any step, the page request or the tag request, reaches the view
                    // as its message.
                    if (getMvpView() != null) {
                        getMvpView().showErrorMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Holds the running home page load. requestHomePage disposes of it and replaces it on each
     * call.
     */
    private Disposable indexDisposable;

    /**
     * Holds the running category fetch. It is set only when a fetch goes to the network and is
     * disposed of at the next label switch.
     */
    private Disposable categoryDisposable;
}
