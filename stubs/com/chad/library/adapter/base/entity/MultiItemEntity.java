// Stand-in for BaseRecyclerViewAdapterHelper 2.x (JitPack only): entity.MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
