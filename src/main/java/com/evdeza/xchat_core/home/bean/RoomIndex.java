/*
 * Mirrors the home page payload. HomeIndexPresenter.transformData reads its banners, actionBar,
 * labels, followInRoom and recommend.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.List;

public class RoomIndex {
    public List<BannerInfo> banners;
    public List<BannerInfo> actionBar;
    public List<LabelInfo> labels;
    public FollowsRoomInfo followInRoom;
    public List<String> recommend;//推荐房间
    public List<RankingEnterInfo> rankings;
    public RecommendInfo dayRecommend;

}
