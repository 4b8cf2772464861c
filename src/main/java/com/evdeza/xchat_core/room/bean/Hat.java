/*
 * One selectable hat: its image URL and SVGA animation info, set at construction, plus an
 * isSelected flag that the caller toggles.
 */
package com.evdeza.xchat_core.room.bean;

import com.evdeza.xchat_core.common.SvgaInfoBean;

/**
 * 一顶帽子
 */
public class Hat {
    public String imageUrl;
    public SvgaInfoBean svgaInfo;
    public boolean isSelected;

    public Hat(String imageUrl, SvgaInfoBean svgaInfo) {
        this.imageUrl = imageUrl;
        this.svgaInfo = svgaInfo;
    }
}
