/*
 * Public-field holder for the bet limit and bet options, plus the rule HTML and a popup's title,
 * text and image.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 种豆、盖章礼物的配置
 */
public class PopConfig {
    public int maxBetNum;
    public int[] betNumOptions;
    public String htmlSeedRule;
    public String sealTitle;
    public String sealPopContent;
    public String sealPopImageUrl;
}
