/*
 * User level data: the wealth level number, plus icon addresses for the wealth and charm levels;
 * only the icons have getters.
 */
package com.evdeza.xchat_core.level;

import java.io.Serializable;

/**
 * 用户等级
 */
public class UserLevelVo implements Serializable {
    public int experLevelSeq; // 财富等级
    public String experUrl; // 财富等级图标
    public String charmUrl; // 魅力等级图标

    public String getExperUrl() {
        return experUrl;
    }

    public String getCharmUrl() {
        return charmUrl;
    }
}
