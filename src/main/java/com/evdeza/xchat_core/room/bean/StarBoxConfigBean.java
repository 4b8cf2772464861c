/*
 * Holds configuration as plain public fields, mostly strings named as URLs, plus a container id,
 * an auto-buy flag, a single summon image and a list of summon icons. No methods act on the data,
 * so callers read the fields directly. Both nested classes are inner rather than static, so
 * creating one by hand needs an enclosing StarBoxConfigBean instance.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.List;

public class StarBoxConfigBean {

    public String starBoxBgUrl;
    public String firstTagUrl;
    public String secondTagUrl;
    public String thirdTagUrl;
    public String fourthTagUrl;
    public String buyKeyToH5;
    public SummonImg summonImg;
    public String openPrizeSvgaUrl;
    public String summonSuccessBgUrl;
    public String normalGiftBgUrl;
    public String normalGiftBigBgUrl;
    public String aloneGiftSvgaUrl;
    public String middleGiftBgUrl;
    public String middleGiftBigBgUrl;
    public String normalPrizeGiftSvgaUrl;
    public String middlePrizeGiftSvgaUrl;
    public int containerId;
    public boolean autoBuyKey;
    public String shareIconUrl;
    public String higherGiftBgUrl;
    public String higherGiftBigBgUrl;
    public String secondGiftBgUrl;
    public String secondGiftBigBgUrl;
    public String secondPrizeGiftSvgaUrl;
    public String higherPrizeGiftSvgaUrl;
    public String againSummonIconUrl;
    public String superSuccessBgUrl;
    public List<SummonIcon> summonIcon;

    /**
     * Each instance of this non-static inner class keeps a reference to its outer
     * StarBoxConfigBean.
     */
    public class SummonIcon {
        public int frequency;
        public String iconUrl;
    }

    public class SummonImg {
        public String imgUrl;
        public int type;
    }
}
