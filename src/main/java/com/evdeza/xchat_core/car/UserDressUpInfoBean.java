/*
 * Describes a dress-up item with images, validity days and a record mapped from the JSON key
 * ornamentsRecord, plus a UI flag marking it for buying or sending.
 */
package com.evdeza.xchat_core.car;

import com.google.gson.annotations.SerializedName;

public class UserDressUpInfoBean {

    public long id;
    public String name;
    public int days;
    public String svgUrl;
    public String bgUrl;
    public String desc;
    @SerializedName("ornamentsRecord")
    public RecordBean recordBean;
    private long current;
    public String showTime = "";

    private int showStatus;

    /**
     * Used means id equals current, for example both 12.
     */
    public boolean isUsed() {
        return id == current;
    }

    public boolean isPermanent() {
        return days == -1;
    }

    public long systemTime;


    public void setShowBuy() {
        this.showStatus = 1;
    }

    public void setShowSend() {
        this.showStatus = 2;
    }

    public boolean isBuyDrive() {
        return showStatus == 1;
    }

    public boolean isSendDrive() {
        return showStatus == 2;
    }


    /**
     * The default showStatus of 0, and any value besides 1 or 2, counts as normal.
     */
    public boolean isNormalDrive() {
        return showStatus != 1 && showStatus != 2;
    }

    public class RecordBean {

        public String id;
        public long uid;
        public long updatedAt;
        public long startAt;
        public long endAt;

    }
}
