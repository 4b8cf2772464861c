/*
 * View holder that hands back the data binding stored as a tag on its item view.
 */
package com.evdeza.papa.bindadapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder of BaseAdapter: the row's binding is kept as a tag on its root view.
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    /**
     * Returns null when no binding was stored under that tag id; callers cast the result to their
     * own binding type.
     */
    public ViewDataBinding getBinding() {
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
