/*
 * Wraps any payload with a row type that a multi-item list adapter reads through getItemType. The
 * constructor sets both values, and nothing in the class changes them afterwards.
 */
package com.evdeza.xchat_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlayWithItem<T> implements MultiItemEntity {
  public static final int PLAY_WITH_TYPE_BANNER = 1;//获取Banner
  public static final int PLAY_WITH_TYPE_HOT_PUSH = 2;//获取热门推荐
  public static final int PLAY_WITH_TYPE_YOUR_LIKE = 3;//获取你可能喜欢

  // item type.
  private int mCurrentType;
  private T mIndexItem;

  public PlayWithItem(T indexItem, int type) {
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
