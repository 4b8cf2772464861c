// Stand-in for BaseRecyclerViewAdapterHelper 2.x (JitPack only): entity.SectionEntity.
package com.chad.library.adapter.base.entity;

/** Either a section header (isHeader, header text) or an item t of the section. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
