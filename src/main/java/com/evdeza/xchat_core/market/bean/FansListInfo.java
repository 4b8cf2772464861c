/*
 * One page of a fans list, holding the users and pageCount behind plain getters and setters.
 */
package com.evdeza.xchat_core.market.bean;

import com.evdeza.xchat_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class FansListInfo implements Serializable {

    /**
     * Null until set or deserialized.
     */
    private List<UserInfo> fansList;
    private int pageCount;

    public List<UserInfo> getFansList() {
        return fansList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setFansList(List<UserInfo> fansList) {
        this.fansList = fansList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
