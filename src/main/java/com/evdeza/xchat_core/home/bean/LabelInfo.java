/*
 * Category label with a read-only id and name, plus a freely writable isSelected flag.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * 首页房间分类标签
 */
public class LabelInfo {
    private int id; // -1 热门, -2 PK
    private String name;
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
