/*
 * Callback contract for a screen built on MvpView. It receives the index item list, per-category
 * room results keyed by category id, three top banners, label lists, the opened room, the user's
 * own room, and error text.
 */
package com.evdeza.xchat_core.home.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_core.home.bean.IndexItem;
import com.evdeza.xchat_core.home.bean.LabelInfo;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IHomeIndexView extends MvpView {

    void getDataSuccess(List<IndexItem> items);

    void showErrorMessage(String msg);

    void requestCategoryRoomsSuccess(int categoryId, IndexItem item);

    void topActionBar(BannerInfo online, BannerInfo pairPlay, BannerInfo pairMaker);

    void requestOpenRoomSuccess(RoomInfo roomInfo);

    void inMyselfRoomSuccess(long uid);

    void getLabelSuccess(List<LabelInfo> labels);
}
