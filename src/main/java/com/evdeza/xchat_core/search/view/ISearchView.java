/*
 * For each answer, SearchPresenter calls one of these: the built sections, showNoData when every
 * list was empty, or a toast on failure.
 */
package com.evdeza.xchat_core.search.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.SearchMultiItem;

import java.util.List;

/**
 * 搜索: the sections of the result, or nothing found.
 */
public interface ISearchView extends MvpView {

    void searchSuccess(List<SearchMultiItem> searchMultiItems);

    void showNoData();

    void showToast(String message);
}
