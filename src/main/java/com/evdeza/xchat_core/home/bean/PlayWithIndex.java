/*
 * Index data with a banner list and two recommendation lists, guess and recommend.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.List;

public class PlayWithIndex {
    public List<BannerInfo> bannerList;
    public List<HomePlayWithRecommendBean> guess;
    public List<HomePlayWithRecommendBean>  recommend;
}
