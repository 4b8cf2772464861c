/*
 * Abstract RecyclerView adapter that hands view holder creation and binding to two subclass hooks.
 * Each holder is cast to the subclass's holder type T before binding. The item count comes from a
 * private list, and the position decides the view type passed to createItemViewHolder.
 */
package com.evdeza.papa.ui.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * list adapter from recyclerView
 */

public abstract class BaseListAdapter<T extends RecyclerView.ViewHolder, B>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<B> items;

    public abstract T createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(T holder, int pos);

    @Override
    public int getItemCount() {
        // When no list is set, the adapter reports zero items, so nothing is created or bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            throw new IllegalArgumentException("holder is null !!!");
        }

        // This cast is unchecked, so a holder of another type fails here with ClassCastException;
        // createItemViewHolder must return a T for every view type.
        bindItemViewHolder((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    // The first three positions get their own view types, all later positions share type 4
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 1;
        }else if(position==1){
            return 2;
        }else if(position==2){
            return 3;
        }else {
            return 4;
        }
    }
}
