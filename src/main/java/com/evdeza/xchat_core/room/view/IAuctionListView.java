/*
 * Callbacks that deliver two auction ranking lists, one all-time total and one weekly, with no
 * failure path.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.auction.bean.AuctionListUserInfo;

import java.util.List;

public interface IAuctionListView extends MvpView {

    void onRequestTotalAuctionList(List<AuctionListUserInfo> auctionListUserInfoList);
    void onRequestWeekAuctionList(List<AuctionListUserInfo> auctionListUserInfoList);
}
