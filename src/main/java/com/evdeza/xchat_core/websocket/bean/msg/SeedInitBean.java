/*
 * Initial state of the bean-planting game. It holds the payout odds for single, adjacent and
 * column bets, the current phase, the bet-stop and draw times as strings, and the hats with their
 * images, animations and sort numbers.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

import com.evdeza.xchat_core.common.SvgaInfoBean;

import java.util.List;

/**
 * 种豆初始化
 */
public class SeedInitBean {
    public int singleOdds;
    public int adjacentOdds;
    public int columnOdds;
    public int status; // 1 投注, 2 开奖
    public String stopBetsTime;
    public String lotteryTime;
    public List<HatInfo> hatInfoList;

    public static class HatInfo {
        public String hatUrl;
        public SvgaInfoBean svgaInfo;
        public int hatSort;
    }
}
