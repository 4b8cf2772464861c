/*
 * Runs one combined room-and-user search at a time and turns the answer into the list sections of
 * an ISearchView. Each call disposes the previous request's Disposable before starting the next,
 * so an older key's request is cut off. Destroying the presenter disposes the last one. A success
 * builds at most three SearchMultiItem sections and shows either them or the no-data state. A
 * failure shows its message as a toast.
 */
package com.evdeza.xchat_core.search.presenter;

import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.bean.SearchMultiItem;
import com.evdeza.xchat_core.search.SearchResultBean;
import com.evdeza.xchat_core.search.view.ISearchView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: one request for users and rooms; each non-empty list becomes a section, in the order
 * rooms, users, hot rooms.
 */
public class SearchPresenter extends BaseMvpPresenter<ISearchView> {

    /**
     * Disposable of the most recent search; it is never reset to null, so an already finished
     * request may be disposed again, which RxJava permits.
     */
    private Disposable disposable;

    public void searchRooms(String key) {
        // A newer search replaces the one still running.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiManage.roomAndUserSearch(key, new DataCallback<SearchResultBean>() {
            @Override
            public void onSuccess(SearchResultBean data) {
                if (getMvpView() == null) {
                    return;
                }
                // Example: two rooms, null users and one hot room give two sections, TYPE_ROOM
                // then TYPE_RECOMMEND. A null data, or three lists that are all null or empty,
                // leaves items empty and leads to showNoData.
                List<SearchMultiItem> items = new ArrayList<>();
                if (data != null) {
                    if (!ListUtils.isEmpty(data.getRooms())) {
                        items.add(new SearchMultiItem<>(data.getRooms(), SearchMultiItem.TYPE_ROOM));
                    }
                    if (!ListUtils.isEmpty(data.getUsers())) {
                        items.add(new SearchMultiItem<>(data.getUsers(), SearchMultiItem.TYPE_PERSON));
                    }
                    if (!ListUtils.isEmpty(data.getHotRooms())) {
                        items.add(new SearchMultiItem<>(data.getHotRooms(), SearchMultiItem.TYPE_RECOMMEND));
                    }
                }
                if (items.isEmpty()) {
                    getMvpView().showNoData();
                } else {
                    getMvpView().searchSuccess(items);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showToast(error);
                }
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
