/*
 * Plain Serializable bean for one headwear item with identity, order, pricing, validity, labels,
 * origin and state flags, exposed only through getters and setters with no checks or derived
 * values. No serialVersionUID is declared, so Java serialization computes one from the class
 * shape, and adding or removing a field changes it.
 */
package com.evdeza.xchat_core.decoration.bean;

import java.io.Serializable;

/**
 * 头饰类
 */
public class HeadWearInfo  implements Serializable {

    /**
     * createTime and updateTime are long while the other numbers are int; the class applies no
     * unit or conversion to them.
     */
    private long createTime;
    private boolean enable;
    private long updateTime;
    private int status;
    /**
     * Held as an int, while Api takes headwear ids as strings, so callers convert between the two.
     */
    private int headwearId;
    private int seq;
    /**
     * days and expireDays are separate fields; nothing here computes one from the other.
     */
    private int days;
    /**
     * name and headwearName are stored independently; setting one leaves the other unchanged.
     */
    private String name;
    private String pic;
    private String effect;
    /**
     * Prices are int here, whereas CarInfo keeps its prices as long.
     */
    private int price;
    private int renewPrice;
    private int originalPrice;
    private int comeFrom;
    /**
     * A plain boolean, unlike CarInfo, which maps a byte to its in-use state.
     */
    private boolean used;
    private int labelType;       //标签类型
    private int expireDays;         //头饰过期天数
    private String limitDesc;       //限制描述
    private String headwearName;    //头饰名称
    private String redirectLink;    //头饰跳转链接

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * Boolean getters use the is prefix, so bean tools read these properties as enable and used.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * originalPrice sits beside price and renewPrice, with no relation enforced among the three.
     */
    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }
}
