/*
 * Shared constant values: folder names under the root directory, the official secretary's IM
 * account and the labels behind UserInfo's emotion index.
 */
package com.evdeza.xchat_core;

public class Constants {

    // 根目录下的子目录名
    public static final String LOG_DIR = "logs";
    public static final String CONFIG_DIR = "config";
    public static final String VOICE_DIR = "voice";
    public static final String CACHE_DIR = "cache";

    /**
     * 官方小秘书的IM账号
     */
    public static final String SERVER_SECRETARY_ID = "90000000";

    /**
     * 情感状态，UserInfo的emotion是其中的下标
     */
    public static final String[] emotions = {"保密", "单身", "恋爱中", "已婚"};
}
