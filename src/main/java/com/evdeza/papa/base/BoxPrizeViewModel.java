/*
 * Loads a paged list through createRequest and publishes it as observable fields. data gathers
 * every page loaded since the last page-1 load, list holds only the newest page, and loading,
 * error and empty report the state. A subclass builds its request from page and pageSize, which
 * loadData sets before it calls createRequest.
 */
package com.evdeza.papa.base;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝箱奖品列表的分页数据，布局通过数据绑定把这些字段交给RvAdapter.bindRvData
 * （data→全部数据，list→最新一页，empty→isLode，error→error，emptyText→pageSize）。
 */
public abstract class BoxPrizeViewModel<B extends ViewDataBinding, T> {

    protected B binding;
    protected int page = 1;
    protected int pageSize = 20;

    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableField<Throwable> error = new ObservableField<>();
    /**
     * True when the last page came from loading more.
     */
    public final ObservableBoolean empty = new ObservableBoolean();
    /**
     * The page size the list compares the last page against.
     */
    public int emptyText = pageSize;
    public final ObservableArrayList<T> data = new ObservableArrayList<>();
    public final ObservableArrayList<T> list = new ObservableArrayList<>();

    public BoxPrizeViewModel(B binding) {
        this.binding = binding;
    }

    /**
     * The request for the current page and page size.
     */
    public abstract Single<ServiceResult<List<T>>> createRequest();

    /**
     * Loads page 1, or the next page with loadMore. A failure is kept in error and gives an
     * empty list, so the returned Single never fails.
     */
    public Single<List<T>> loadData(boolean loadMore) {
        // page changes as soon as loadData is called, not when the Single is subscribed, and
        // createRequest reads it right after; from page 3, loadMore asks for page 4.
        page = loadMore ? page + 1 : 1;
        emptyText = pageSize;
        // Only a first-page load raises loading; doFinally clears it on success, on failure or on
        // disposal.
        loading.set(!loadMore);
        return createRequest()
                .compose(RxHelper.<List<T>>singleMainResult())
                .doOnSuccess(items -> {
                    error.set(null);
                    empty.set(loadMore);
                    list.clear();
                    list.addAll(items);
                    if (!loadMore) {
                        data.clear();
                    }
                    data.addAll(items);
                })
                .onErrorReturn(e -> {
                    if (loadMore) {
                        // A failed load-more rolls page back, so a failed page 4 leaves page at 3
                        // and the next loadMore asks for page 4 again; data and list keep their
                        // earlier items.
                        page--;
                    }
                    error.set(e);
                    return new ArrayList<>();
                })
                .doFinally(() -> loading.set(false));
    }
}
