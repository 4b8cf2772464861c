package com.evdeza.xchat_core.level;

import java.io.Serializable;

/**
 * 用户等级图标
 */
public class UserLevelVo implements Serializable {
    private String experUrl;
    private String charmUrl;

    public String getExperUrl() {
        return experUrl;
    }

    public String getCharmUrl() {
        return charmUrl;
    }
}
