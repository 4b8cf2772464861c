/*
 * Holds one page of fans as a list of FansInfo, which stays null until it is filled in.
 */
package com.evdeza.xchat_core.user.bean;

import java.util.List;

/**
 * 一页粉丝 (关系页用; 搜索页的 market.bean.FansListInfo 装的是 UserInfo)
 */
public class FansListInfo {
    private List<FansInfo> fansList;

    public List<FansInfo> getFansList() {
        return fansList;
    }
}
