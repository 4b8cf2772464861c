/*
 * Builds the home "play with" feed. requestPlayWith fetches the index for a uid on an IO thread,
 * and transformData turns its banner, recommend and guess lists into up to three PlayWithItem
 * sections, typed 1, 2 and 3, in that order. requestLikeType refreshes only the guess section and
 * uses mPlayWithItemList to tell the view where that section sits. Both paths share
 * mPlayWithItemList: transformData clears and refills it, and requestLikeType may append to it, so
 * a like refresh is positioned against the last feed built. Only requestPlayWith keeps its
 * subscription, so it can drop an earlier pending index request.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.HomePlayWithRecommendBean;
import com.evdeza.xchat_core.home.bean.PlayWithIndex;
import com.evdeza.xchat_core.home.bean.PlayWithItem;
import com.evdeza.xchat_core.home.view.IHomePlayWithView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePlayWithPresenter extends BaseMvpPresenter<IHomePlayWithView> {

    public static final int PAGE_SIZE = 50;
    public static final int PAGE_START = 1;
    private Disposable indexDisposable;
    private int mPage = PAGE_START;
    private List<PlayWithItem> mPlayWithItemList = new ArrayList<>();
    private List<HomePlayWithRecommendBean> mLikeRoomList = new ArrayList<>();

    /**
     * 重组数据
     */
    private List<PlayWithItem> transformData(PlayWithIndex playWithIndex){
        // Clears the shared list and returns that same instance, so the list handed to the view
        // earlier is the one being rebuilt. Empty or null sources are skipped, giving 0 to 3
        // sections. For example, no banners, 4 recommends and 2 guesses give [type 2, type 3].
        mPlayWithItemList.clear();
        //轮播
        List<BannerInfo> bannerInfoList = playWithIndex.bannerList;
        if(bannerInfoList != null && bannerInfoList.size() > 0){
            PlayWithItem item = new PlayWithItem(bannerInfoList, 1);
            mPlayWithItemList.add(item);
        }
        //推荐
        List<HomePlayWithRecommendBean> homePlayWithRecommendBeanRecommenList = playWithIndex.recommend;
        if(homePlayWithRecommendBeanRecommenList != null && homePlayWithRecommendBeanRecommenList.size() > 0){
            PlayWithItem item = new PlayWithItem(homePlayWithRecommendBeanRecommenList, 2);
            mPlayWithItemList.add(item);
        }
        //猜你喜欢
        List<HomePlayWithRecommendBean> mLikeList = playWithIndex.guess;
        if(mLikeList != null && mLikeList.size() > 0){
            PlayWithItem item = new PlayWithItem(mLikeList, 3);
            mPlayWithItemList.add(item);
        }

        return mPlayWithItemList;
    }

    /**
     * 猜你喜欢请求
     */
    public void requestLikeType(int uid){
        // Calls the same endpoint as requestPlayWith but keeps only the guess list. A new list is
        // built for each reply, so a reply without data still yields an empty type-3 item.
        ApiManage.getServiceInstance().getHomePlayWith(uid).map(playWithRecommedServiceResult -> {
                List<HomePlayWithRecommendBean> likeRoomList = new ArrayList<>();
                if(playWithRecommedServiceResult.getData() != null){
                    List<HomePlayWithRecommendBean> mLikeList = playWithRecommedServiceResult.getData().guess;
                    if(mLikeList != null && mLikeList.size() > 0){
                        likeRoomList.addAll(mLikeList);
                    }
                }

                return new PlayWithItem(likeRoomList, 3);
        })
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(listPlayWithItem -> {
                final IHomePlayWithView v = getMvpView();
                if (v != null) {
                    // Points at the last item of the current feed, which is where the guess
                    // section sits when present. A feed without one gets it added at its end.
                    int position = mPlayWithItemList.size() - 1;
                    // Worked cases: feed [1,2,3] gives position 2 with a type 3 last item, so
                    // nothing is added and the view gets 2. Feed [1,2] gives position 1 with type
                    // 2, so the item is appended and position becomes 2. An empty feed gives -1,
                    // so the item is appended and position becomes 0.
                    if (position < 0 || mPlayWithItemList.get(position).getItemType() != 3) {
                        mPlayWithItemList.add(listPlayWithItem);
                        position++;
                    }
                    // When a guess section already exists, the new item is not stored in
                    // mPlayWithItemList; only the view receives it.
                    v.requestLikeRoomsSuccess(position, listPlayWithItem);
                }
        }, throwable -> {
                final IHomePlayWithView v = getMvpView();
                if (v != null) {
                    v.showErrorMessage(throwable.getMessage());
                }
        });
    }

    public void requestPlayWith(int uid){
        // Disposing the previous subscription stops an older index reply from reaching
        // getDataSuccess after a newer request has started.
        if (indexDisposable != null) {
            indexDisposable.dispose();
            indexDisposable = null;
        }
        // The map runs after observeOn(mainThread), so transformData clears and refills
        // mPlayWithItemList on the main thread. That is the same thread on which requestLikeType's
        // subscriber reads it.
        indexDisposable = ApiManage.getServiceInstance().getHomePlayWith(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(playWithIndexServiceResult -> {
                        if(playWithIndexServiceResult.getData() == null){
                            // A reply without data yields a fresh empty list and leaves
                            // mPlayWithItemList as it was. A later requestLikeType then positions
                            // against the older feed.
                            return new ArrayList<PlayWithItem>();
                        }
                        return transformData(playWithIndexServiceResult.getData());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataList -> {
                        final IHomePlayWithView v = getMvpView();
                        if (v != null) v.getDataSuccess(dataList);
                }, t -> {
                        final IHomePlayWithView v = getMvpView();
                        if (v != null) v.showErrorMessage(t.getMessage());
                });
    }

}
