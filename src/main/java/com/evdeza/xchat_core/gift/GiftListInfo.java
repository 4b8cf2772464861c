/*
 * Wraps a list of GiftInfo in a read-only field named gift.
 */
package com.evdeza.xchat_core.gift;

import java.util.List;

public class GiftListInfo {
    private List<GiftInfo> gift;

    public List<GiftInfo> getGift() {
        return gift;
    }
}
