/*
 * Success and failure callbacks for the contribution list. Both success paths carry the same
 * RoomContributeDataInfo type, and failures give an error code with a message.
 */
package com.evdeza.xchat_core.room.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.room.bean.RoomContributeDataInfo;

/**
 * 房间贡献榜: the summary and a single ranking.
 */
public interface IRoomContributeListView extends MvpView {

    void getRankingSummarySuccess(RoomContributeDataInfo dataInfo);

    void getRankingSummaryFail(int errorCode, String message);

    void getSingleRankingSuccess(RoomContributeDataInfo dataInfo);

    void getSingleRakingFail(int errorCode, String message);
}
