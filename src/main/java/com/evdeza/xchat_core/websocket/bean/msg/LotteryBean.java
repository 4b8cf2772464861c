/*
 * Draw result: the list of winners and the hat king's image, which sits in a nested KingInfo.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

import java.util.List;

/**
 * 开奖结果
 */
public class LotteryBean {
    public List<WinnerBean> winnerList;
    public KingInfo kingInfo;

    public static class KingInfo {
        public String kingUrl;
    }
}
