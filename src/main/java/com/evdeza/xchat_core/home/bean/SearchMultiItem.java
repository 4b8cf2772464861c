/*
 * Pairs any payload with a row type, one of the room, person or recommend constants, which a
 * multi-item list adapter reads through getItemType. Both values are fixed at construction.
 */
package com.evdeza.xchat_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchMultiItem<T> implements MultiItemEntity {
  public static final int TYPE_ROOM = 0x01;
  public static final int TYPE_PERSON = 0x02;
  public static final int TYPE_RECOMMEND = 0x03;

  // item type.
  private int mCurrentType;
  private T mIndexItem;

  public SearchMultiItem(T indexItem, int type) {
    mIndexItem = indexItem;
    mCurrentType = type;
  }

  public T getIndexItem() {
    return mIndexItem;
  }

  @Override
  public int getItemType() {
    return mCurrentType;
  }
}
