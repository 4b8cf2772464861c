/*
 * Serializable decoration item as delivered in JSON, whose classify code selects the kind: 1 car,
 * 2 headwear, 3 taillight, and 3 or 4 for webp loading. days of -1 marks it permanent, layout 2 a
 * short taillight and status 1 off shelf. Expiry compares the ornamentsRecord end time with the
 * systemTime sent along with it rather than the device clock.
 */
package com.evdeza.xchat_core.market.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Decoration implements Serializable {
    public int classify;
    public String color;
    /**
     * isInUse loops over this array, so it must be set before that call.
     */
    public long[] current;
    public String desc;
    public String expireUrl;
    public int goldNum;
    public long id;
    public String name;
    public boolean isSend;
    public Ornament ornamentsRecord;
    public String svgaUrl;
    public long systemTime;
    public String webpUrl;
    private int days;
    public String timerShowTime = "";
    public String tagUrl;
    public int platformValue;
    public String taillight;

    /**
     * 布局（2：短尾灯）
     */
    private int layout;

    /**
     * 当前状态（1：下架）
     */
    private int status;

    private int original;


    public String bubbleAndroid;
    public String bubbleAndroidx2;
    public String bubbleAndroidx3;

    /*是否是短尾灯 true 短尾灯 false 长尾灯*/
    public boolean isShortTailLight() {
        return layout == 2;
    }

    public boolean isTailLight() {
        return classify == 3;
    }

    public boolean isCar() {
        return classify == 1;
    }

    /*是否是头饰 true 头饰*/
    public boolean isHeadWear() {
        return classify == 2;
    }

    public String bgUrl;

    public boolean isLoadWebp() {
        return classify == 3 || classify == 4;
    }


    /*是否已经过期*/
    public boolean isOverdue() {
        // False when there is no ownership record or the item is permanent.
        return ornamentsRecord != null && !this.isPermanent() && ornamentsRecord.endAt < systemTime;
    }

    /**
     * 是否永久
     */
    public boolean isPermanent() {
        return days == -1;
    }

    /** 下架状态 */
    public boolean isOffShelf(){
        return status == 1;
    }

    /**
     * With isShowOnly set, desc is returned as is; otherwise 7 gives "7天" and -1 gives "永久".
     */
    public String getDays() {
        if(isShowOnly){
            return desc;
        }
        return days == -1 ? "永久" : days + "天";
    }

    /**
     * Example: current [3, 9], id 9 and isSend false give true; isSend true always gives false.
     */
    public boolean isInUse() {
        boolean isUsed = false;
        long[] ids = current;
        for (long item : ids) {
            if (item == id) {
                isUsed = true;
                break;
            }
        }
        return !isSend && isUsed;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * Same format as getDays, without the isShowOnly branch.
     */
    public String getOriginal() {
        return original == -1 ? "永久" : this.original + "天";
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public boolean isSelected = false;

    //为true时只显示desc
    @SerializedName("isSell")
    public boolean isShowOnly;
}
