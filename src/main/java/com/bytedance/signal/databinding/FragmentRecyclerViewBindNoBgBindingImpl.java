/*
 * Binds a BoxPrizeViewModel to a pull-to-refresh list. The loading flag drives the
 * SwipeRefreshLayout spinner, and error, empty, data, list and emptyText go to
 * RvAdapter.bindRvData on the RecyclerView. Five observables sit in local field slots 0 to 4
 * (loading, error, empty, data, list), and a change in slot N sets bit 1 << N. setViewModel sets
 * 0x20 and invalidateAll sets 0x40. executeBindings turns these bits into two independent updates,
 * so a loading change never rebuilds the list and a list change never touches the spinner.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bytedance.signal.R;

public class FragmentRecyclerViewBindNoBgBindingImpl extends FragmentRecyclerViewBindNoBgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only empty_view is found by id, at slot 3; slots 0 to 2 come from layout tags.
        sViewsWithIds.put(R.id.empty_view, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout emptyContainer2;
    // dirty flags
    private long mDirtyFlags = -1L;
    public FragmentRecyclerViewBindNoBgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentRecyclerViewBindNoBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots used by updateRegistration and onFieldChange.
        // The root FrameLayout at slot 0 is kept as emptyContainer2, separate from the inherited
        // emptyContainer at slot 3.
        super(bindingComponent, root, 5
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.emptyContainer2 = (android.widget.FrameLayout) bindings[0];
        this.emptyContainer2.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets 0x40, which lies in both the 0x61 and 0x7e masks, so the next pass re-reads
            // every observable and redoes both the spinner and the list.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false without side effects.
        if (2 == variableId) {
            setViewModel((com.evdeza.papa.base.BoxPrizeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evdeza.papa.base.BoxPrizeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from slot N to its handler. Each handler accepts fieldId 0, the
        // whole-value change these observables report, sets its bit and returns true so the base
        // class schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onErrorChanged((androidx.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
            case 2 :
                return onEmptyChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onDataChanged((androidx.databinding.ObservableArrayList) object, fieldId);
            case 4 :
                return onListChanged((androidx.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId other than 0 is not read by this layout, so the handler returns false and no
     * rebind follows.
     */
    private boolean onLoadingChanged(androidx.databinding.ObservableBoolean mViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorChanged(androidx.databinding.ObservableField<java.lang.Throwable> mViewModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyChanged(androidx.databinding.ObservableBoolean mViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged(androidx.databinding.ObservableArrayList mViewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onListChanged(androidx.databinding.ObservableArrayList mViewModelList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears the bits under the lock, then reads only the observables whose group is
     * dirty and updates only those views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Throwable viewModelErrorGet = null;
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        androidx.databinding.ObservableBoolean viewModelEmpty = null;
        androidx.databinding.ObservableField<java.lang.Throwable> viewModelError = null;
        androidx.databinding.ObservableArrayList viewModelList = null;
        int viewModelEmptyText = 0;
        androidx.databinding.ObservableArrayList viewModelData = null;
        boolean viewModelLoadingGet = false;
        boolean viewModelEmptyGet = false;
        com.evdeza.papa.base.BoxPrizeViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7fL) != 0) {


            // The mask 0x61 matches a loading change, a new view model or a full refresh.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Runs even when viewModel is null; passing null drops the listener from the
                    // previous loading field.
                    updateRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
            // The mask 0x7e matches an error, empty, data or list change, a new model or a full
            // refresh. emptyText is a plain int with no slot, so a new value appears only when one
            // of these bits is set.
            if ((dirtyFlags & 0x7eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.error
                        viewModelError = viewModel.error;
                        // read viewModel.empty
                        viewModelEmpty = viewModel.empty;
                        // read viewModel.data
                        viewModelData = viewModel.data;
                        // read viewModel.emptyText
                        viewModelEmptyText = viewModel.emptyText;
                        // read viewModel.list
                        viewModelList = viewModel.list;
                    }
                    updateRegistration(1, viewModelError);
                    updateRegistration(2, viewModelEmpty);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelList);


                // A null error or empty field reaches the adapter as null and false.
                if (viewModelError != null) {
                    // read viewModel.error.get()
                    viewModelErrorGet = viewModelError.get();
                }
                if (viewModelEmpty != null) {
                    // read viewModel.empty.get()
                    viewModelEmptyGet = viewModelEmpty.get();
                }
            }
        }
        // For example, an add on the list sets 0x10, which passes 0x7e but not 0x61, so only
        // bindRvData runs.
        if ((dirtyFlags & 0x7eL) != 0) {

            com.evdeza.papa.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelList, viewModelEmptyGet, viewModelErrorGet, viewModelEmptyText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
}
