/*
 * Banner entry for choosing a box. Type 1 marks gold and type 2 its second version, as tested by
 * isGold and isV2Gold. The no-argument constructor leaves type 0 and imageUrl null.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * 选择宝箱banner
 */
public class BannerSelectBoxInfo {
    public static final int GOLD_TYPE=1;
    public static final int GOLD_TYPE_V2=2;
    public String imageUrl;//图片链接
    public int type;

    public boolean isGold(){
        return GOLD_TYPE==type;
    }
    public boolean isV2Gold(){
        return GOLD_TYPE_V2==type;
    }
    public BannerSelectBoxInfo(int type,String imageUrl){
        this.type=type;
        this.imageUrl=imageUrl;
    }
    public BannerSelectBoxInfo(){
    }
}
