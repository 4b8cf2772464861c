/*
 * Holds the type codes plus a delayed value, which toJson writes only when first is above 26.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 刷新麦上热度礼物 (30/302)
 */
public class RefreshHatGiftAttachment extends CustomAttachment {
    public RefreshHatGiftAttachment(int first, int second, int delayed) {
        super(first, second, delayed);
    }

}
