/*
 * Public-field holder for both PK sides: each side's total and its ranked avatar URLs.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.List;

/**
 * pk 双方总值和前三名
 */
public class FindPkRankingListBean {
    public int blueTotal;
    public int redTotal;
    public List<String> blueRankList; // 头像
    public List<String> redRankList;
}
