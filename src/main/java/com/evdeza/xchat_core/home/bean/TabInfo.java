/*
 * Read-only pair of a room tab's numeric id and display name.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * 房间标签
 */
public class TabInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
