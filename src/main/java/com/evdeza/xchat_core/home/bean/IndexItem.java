/*
 * Wraps any home list element with a fixed view type so that a multi-type BaseQuickAdapter can
 * choose its layout. The types run from 1 for a banner to 5 for a normal room.
 */
package com.evdeza.xchat_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IndexItem<T> implements MultiItemEntity {

    public static final int HOME_INDEX_TYPE_BANNER = 1;
    public static final int HOME_INDEX_TYPE_CATEGORY = 2;
    public static final int HOME_INDEX_TYPE_HOT_ROOM = 3;
    public static final int HOME_INDEX_TYPE_PK_ROOM = 4;

    public static final int HOME_INDEX_TYPE_NORMAL_ROOM = 5;
    
    private T mIndexItem;
    private int mCurrentType;
    
    public IndexItem(T indexItem, int currentType) {
        mIndexItem = indexItem;
        mCurrentType = currentType;
    }

    public T getIndexItem() {
        return mIndexItem;
    }
    
    /**
     * Returns the type set at construction; there is no setter, so it never changes afterwards.
     */
    @Override
    public int getItemType() {
        return mCurrentType;
    }
}
