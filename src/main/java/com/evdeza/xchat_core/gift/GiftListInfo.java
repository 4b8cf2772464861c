package com.evdeza.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class GiftListInfo implements Serializable {
    private List<GiftInfo> gift;

    public List<GiftInfo> getGift() {
        return gift;
    }
}
