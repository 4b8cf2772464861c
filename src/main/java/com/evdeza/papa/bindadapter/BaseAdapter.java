/*
 * Adapts BaseQuickAdapter rows to data binding: getItemView inflates each row through
 * DataBindingUtil and stores the binding in the root view's tag, and convert assigns the row's
 * item to the binding variable whose id was given to the constructor.
 */
package com.evdeza.papa.bindadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {

    private int brid;

    public BaseAdapter(@LayoutRes int layoutId, int variableId) {
        super(layoutId);
        this.brid = variableId;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(brid, item);
        // Applies the new value at once rather than on the next frame, so a recycled row does not
        // briefly show its previous item.
        binding.executePendingBindings();
    }
}
