/*
 * Holds the room charm switch state, its start time and the charm grades; each grade has a value
 * range and a picture per gender.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.List;

/**
 * 房间魅力值开关
 */
public class CharmValueBean {
    private boolean open;
    public long createAt; // 开启时间, 秒
    public List<Grade> list; // 魅力等级

    public boolean isOpen() {
        return open;
    }

    public static class Grade {
        public String name;
        public String range; // 魅力值区间
        public String manPicUrl;
        public String femalePicUrl;
    }
}
