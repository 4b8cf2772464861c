/*
 * RecyclerView subclass that stores an initPreItem count and an OnLoadingListener through plain
 * setters; the listener interface declares no methods.
 */
package com.evdeza.papa.base;

import androidx.recyclerview.widget.RecyclerView;

public class LRecyclerView extends RecyclerView {


    private int initPreItem;
    private OnLoadingListener onLoadingListener;

    public void setInitPreItem(int initPreItem) {
        this.initPreItem = initPreItem;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    protected LRecyclerView() {
        super(null);
    }

    public  interface OnLoadingListener{
    }
}
