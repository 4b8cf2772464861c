/*
 * Holds two shared String constants, experUrl and charmUrl.
 */
package com.evdeza.xchat_core.level;

public interface UserLevelResourceType {
    String EXPER_URL = "experUrl";
    String CHARM_URL = "charmUrl";// 魅力相关
}
