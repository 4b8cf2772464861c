/*
 * Describes one gift: its id, name and type, its gold price, its images and animation link, any
 * noble restriction, the backpack count and the box it belongs to. The count is the only field
 * that can be changed after the object is filled.
 */
package com.evdeza.xchat_core.gift;

public class GiftInfo {
    /**
     * Gson writes and reads these fields by name when a GiftInfo travels inside
     * GiftSendAttachment, GlobalNoticeAttachment or RoomBoxPrizeAttachment, so renaming a field
     * changes the message format.
     */
    private int giftId;
    private String giftName;
    private int giftType; // 2 普通礼物, 4 豆荚礼物
    private int goldPrice;
    private String giftUrl;
    private String picUrl;
    private String tagUrl;
    private boolean hasVggPic;
    private String vggUrl;
    private boolean nobleGift;
    private int level; // 贵族礼物要求的爵位
    private int count; // 背包数量
    private int magicBeanNum;
    private int giftBoxId;
    private String giftBoxName;
    private String giftBoxBgUrl;
    private int containerId;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public boolean isNobleGift() {
        return nobleGift;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    /**
     * This is the only setter, so the backpack count is the one value that code can adjust once
     * the object has been filled.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getMagicBeanNum() {
        return magicBeanNum;
    }

    public int getGiftBoxId() {
        return giftBoxId;
    }

    public String getGiftBoxName() {
        return giftBoxName;
    }

    public String getGiftBoxBgUrl() {
        return giftBoxBgUrl;
    }

    public int getContainerId() {
        return containerId;
    }
}
