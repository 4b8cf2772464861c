/*
 * Box-claim data with four switches and diamond and gold amounts kept as strings, exposed through
 * getters and setters. Two objects are equal only when all six values match.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * 领取宝箱的信息
 */
public class BoxInfo {
    private boolean diamondSwitch;
    private boolean goldSwitch;
    private boolean hatGameBol;
    private boolean hatSealGift;

    private String diamond;
    private String gold;

    /**
     * Only objects whose class is exactly BoxInfo get the field-by-field check; subclasses and
     * other types fall back to identity through Object.equals. This object's diamond and gold are
     * dereferenced, so they must be non-null. The other object's values may be null, and then the
     * result is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null)return false;
        if (obj.getClass() == BoxInfo.class) {
            BoxInfo info = (BoxInfo) obj;
            return getDiamond().equals(info.getDiamond()) && getGold().equals(info.getGold())
                    && (isDiamondSwitch() == info.isDiamondSwitch()) &&
                    (isGoldSwitch() == info.isGoldSwitch())
                    && (isHatGameBol() == info.isHatGameBol())
                    && (isHatSealGift() == info.isHatSealGift());
        }
        return super.equals(obj);
    }

    public String getDiamond() {
        return diamond;
    }

    public String getGold() {
        return gold;
    }

    public boolean isDiamondSwitch() {
        return diamondSwitch;
    }

    public boolean isGoldSwitch() {
        return goldSwitch;
    }

    public boolean isHatGameBol() {
        return hatGameBol;
    }

    public boolean isHatSealGift() {
        return hatSealGift;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setDiamondSwitch(boolean diamondSwitch) {
        this.diamondSwitch = diamondSwitch;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoldSwitch(boolean goldSwitch) {
        this.goldSwitch = goldSwitch;
    }

    public void setHatGameBol(boolean hatGameBol) {
        this.hatGameBol = hatGameBol;
    }

    public void setHatSealGift(boolean hatSealGift) {
        this.hatSealGift = hatSealGift;
    }

}
