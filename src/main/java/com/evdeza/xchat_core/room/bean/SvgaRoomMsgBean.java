/*
 * Wraps either a MemberInAttachment or a GiftSendAttachment, and the constructor used fixes type
 * so that exactly one of isCardSvga and isGiftSvga returns true.
 */
package com.evdeza.xchat_core.room.bean;

import com.evdeza.xchat_core.im.custom.bean.GiftSendAttachment;
import com.evdeza.xchat_core.im.custom.bean.MemberInAttachment;

public class SvgaRoomMsgBean {
    public MemberInAttachment cardSvga;
    public GiftSendAttachment giftSvga;
    //动效类型，1：入场动画 2：礼物动画
    private int type = 0;

    public boolean isCardSvga() {
        return type == 1;
    }

    public boolean isGiftSvga() {
        return type == 2;
    }

    public SvgaRoomMsgBean(MemberInAttachment cardSvga) {
        this.cardSvga = cardSvga;
        this.type = 1;
    }

    public SvgaRoomMsgBean(GiftSendAttachment giftSvga) {
        this.giftSvga = giftSvga;
        this.type = 2;
    }

}
