/*
 * Holds one face's settings (id, English name, frame range, timing, repeat, result and display
 * values) and has only getters, no setters. It also builds the image path of a numbered frame
 * inside the face's folder.
 */
package com.evdeza.xchat_core.room.face;

import java.io.File;

/**
 * 表情; 图片帧按序号存放
 */
public class FaceInfo {
    private int id;
    private String eNName; // 英文名
    private String path; // 图片所在目录
    private String picture; // 图片名前缀
    private int animationIndexStart;
    private int animationIndexEnd;
    private int animationDuration;
    private int repeatCount;
    private int resultCount;
    private int resultDuration;
    private int displayType;

    public int getId() {
        return id;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getENName() {
        return eNName;
    }

    /**
     * 第 index 帧的图片
     */
    public String getFacePath(int index) {
        // Frame numbers are appended without padding. With path "/f", picture "p" and index 3 the
        // result is "/f/p3.png", and index 12 gives "/f/p12.png"; File.separator is "/" on
        // Android.
        return path + File.separator + picture + index + ".png";
    }
}
