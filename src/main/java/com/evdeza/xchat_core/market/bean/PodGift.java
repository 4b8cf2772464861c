/*
 * A gift entry with its id, name, image URLs and podNum count.
 */
package com.evdeza.xchat_core.market.bean;

public class PodGift {

    public int giftId;
    public String giftName;
    public String tagUrl;
    public String vggUrl;
    public int podNum;
    public String picUrl;
}
