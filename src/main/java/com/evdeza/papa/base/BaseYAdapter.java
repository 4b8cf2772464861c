/*
 * Base RecyclerView adapter whose item count follows the public items list and reads 0 while items
 * is null; subclasses supply the view holders and the binding.
 */
package com.evdeza.papa.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 基类Adapter
 */
public abstract class BaseYAdapter<T> extends RecyclerView.Adapter<BaseYAdapter.BaseViewHolder> {

    public ArrayList<T> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        protected BaseViewHolder() {
            super(null);
        }
    }
}
