package com.evdeza.xchat_core.bean;

/**
 * 强制更新信息
 */
public class ForceUpdateInfo {
}
