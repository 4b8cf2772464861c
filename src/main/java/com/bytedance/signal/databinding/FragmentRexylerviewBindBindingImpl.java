/*
 * Binds a BoxPrizeViewModel to a list whose root is a StatusLayout. The loading observable
 * controls the SwipeRefreshLayout spinner, and error, empty, data, list and emptyText feed
 * RvAdapter.bindRvData. Observables in slots 0 to 4 each set bit 1 << N on change, the model
 * setter sets 0x20 and invalidateAll sets 0x40. executeBindings splits these bits into a spinner
 * group, 0x61, and a list group, 0x7e, so each kind of change redoes only the work it affects.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentRexylerviewBindBindingImpl extends FragmentRexylerviewBindBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is located by id; all three slots are found by their layout tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.evdeza.papa.common.widget.StatusLayout statusLayout;
    // dirty flags
    private long mDirtyFlags = -1L;
    public FragmentRexylerviewBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentRexylerviewBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observable slots; the casts take the RecyclerView from slot 2 and
        // the SwipeRefreshLayout from slot 1.
        super(bindingComponent, root, 5
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        // The root StatusLayout at slot 0 is held only here; no value is bound to it.
        this.statusLayout = (com.evdeza.papa.common.widget.StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 2 is the only variable this layout has; any other id leaves state untouched and
        // reports false.
        if (2 == variableId) {
            setViewModel((com.evdeza.papa.base.BoxPrizeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Storing before setting 0x20 guarantees the scheduled pass reads this model and re-registers
     * its five observables. A null model unregisters them all and sends defaults to the views.
     */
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
        // Maps slot 0 to loading, 1 to error, 2 to empty, 3 to data and 4 to list. An unknown slot
        // returns false and schedules nothing.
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
     * Only fieldId 0, a whole-value change, marks the slot dirty; returning true asks the base
     * class for a rebind.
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
     * The lock covers only reading and clearing the bits. A change arriving during the view
     * updates sets new bits and schedules another pass.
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


            // Spinner group: a loading change, a new model or a full refresh.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Registering even a null value keeps slot 0 pointing at the current model's
                    // field, or at nothing.
                    updateRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
            // List group: an error, empty, data or list change, a new model or a full refresh.
            // emptyText has no observer, so it is re-read only when this group runs.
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


                // Missing observables fall back to null for the error and false for empty.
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
        // For example, toggling empty sets 0x4, which passes 0x7e but not 0x61, so the list is
        // rebound while the spinner stays as it is.
        if ((dirtyFlags & 0x7eL) != 0) {

            com.evdeza.papa.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelList, viewModelEmptyGet, viewModelErrorGet, viewModelEmptyText);
        }
        // For example, toggling loading sets 0x1, which passes only 0x61, so bindRvData is
        // skipped.
        if ((dirtyFlags & 0x61L) != 0) {

            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
}
