/*
 * Contribution rankings in four lists, a general one plus day, week and total, exposed only
 * through getters. The getters return the stored lists themselves, so a caller that edits one
 * changes this object. A list that was never assigned stays null.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.ArrayList;

/**
 * 房间贡献榜
 */
public class RoomContributeDataInfo {
    private ArrayList<RoomContributeUserInfo> rankings;
    private ArrayList<RoomContributeUserInfo> dayRankings;
    private ArrayList<RoomContributeUserInfo> weekRankings;
    private ArrayList<RoomContributeUserInfo> totalRankings;

    public ArrayList<RoomContributeUserInfo> getRankings() {
        return rankings;
    }

    public ArrayList<RoomContributeUserInfo> getDayRankings() {
        return dayRankings;
    }

    public ArrayList<RoomContributeUserInfo> getWeekRankings() {
        return weekRankings;
    }

    public ArrayList<RoomContributeUserInfo> getTotalRankings() {
        return totalRankings;
    }
}
