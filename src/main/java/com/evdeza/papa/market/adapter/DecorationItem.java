/*
 * Wraps a Decoration with a row type so a multi-type list adapter can choose the layout;
 * getItemType returns the type given at construction.
 */
package com.evdeza.papa.market.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdeza.xchat_core.market.bean.Decoration;

public class DecorationItem implements MultiItemEntity {

    public Decoration decoration;
    public int itemType;

    public DecorationItem(Decoration decoration, int itemType) {
        this.decoration = decoration;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
