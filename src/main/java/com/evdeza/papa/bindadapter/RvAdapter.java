/*
 * Binding adapter that gives a RecyclerView's BaseAdapter its list and its load-more state: an
 * error marks the load as failed, a new page at least pageSize long completes the load only when
 * isLode is true, and anything else ends load-more.
 */
package com.evdeza.papa.bindadapter;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RvAdapter {
    @BindingAdapter(value = {"date","newData","isLode","error","pageSize" }, requireAll = false)
    public static<T> void bindRvData(RecyclerView view, List<T> date, List<T> newData,boolean isLode, Throwable throwable,int pageSize){
        // The view's adapter must already be a BaseAdapter. An unset pageSize binds as 0, so any
        // non-null newData then counts as a full page.
        BaseAdapter baseAdapter = (BaseAdapter) view.getAdapter();
        baseAdapter.setNewData(date);
        if(throwable!=null){
            baseAdapter.loadMoreFail();
        }else if(newData!=null&&newData.size()>=pageSize){
            if(isLode){
                baseAdapter.loadMoreComplete();
            }
        }else{
            baseAdapter.loadMoreEnd(true);
        }

    }
}
