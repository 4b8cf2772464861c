/*
 * Keeps the prize grid and pull-to-refresh spinner in step with five observable fields of the
 * presenter, and gives the root and close button the click listener. Setting either variable, or
 * any registered field changing, ORs a dirty bit and schedules a rebind. executeBindings snapshots
 * and clears the bits, then redoes only the groups whose mask they hit. Each pass re-reads the
 * presenter's fields into slots 0 to 4, so the slot onFieldChange receives is also the bit it
 * sets.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the presenter's list state the way FragmentRexylerviewBindBindingImpl binds its view model.
 * Dirty bits: 0x1 loading, 0x2 error, 0x4 empty, 0x8 data, 0x10 list, 0x20 presenter, 0x40 click
 * listener, 0x80 full refresh. Mask 0xa1 drives the spinner, 0xbe the list and 0xc0 the clicks.
 */
public class ActivityBoxPrizeBindingImpl extends ActivityBoxPrizeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root (the dimmed outside area), 1 the close button, 2 the refresh layout
        // and 3 the grid, all found by their layout tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityBoxPrizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBoxPrizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one for each observable slot 0 to 4 that updateRegistration fills in
        // executeBindings.
        super(bindingComponent, root, 5
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.prizeList.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 alone is enough for a full pass, since each of the three masks includes it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        } else if (2 == variableId) {
            setPresenter((com.evdeza.papa.base.BoxPrizeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setPresenter(@Nullable com.evdeza.papa.base.BoxPrizeViewModel presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value change (field id 0) of a watched observable marks its bit.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 4) {
            return false;
        }
        synchronized(this) {
            // Example: the loading field changing arrives as slot 0 and sets 0x1, while the list
            // field, slot 4, sets 0x10.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.evdeza.papa.base.BoxPrizeViewModel presenter = mPresenter;
        androidx.databinding.ObservableBoolean presenterLoading = null;
        androidx.databinding.ObservableField<java.lang.Throwable> presenterError = null;
        androidx.databinding.ObservableBoolean presenterEmpty = null;
        androidx.databinding.ObservableArrayList presenterData = null;
        androidx.databinding.ObservableArrayList presenterList = null;
        // Stays 0 when there is no presenter. Unlike the other inputs it is a plain int with no
        // registration, so changing it alone marks no bit and only shows on the next pass that
        // hits mask 0xbe.
        int presenterEmptyText = 0;

        if ((dirtyFlags & 0xa1L) != 0) {
            if (presenter != null) {
                presenterLoading = presenter.loading;
            }
            // Registering even a null drops whatever listener slot 0 held, so a cleared or
            // replaced presenter's old loading field can no longer mark bits.
            updateRegistration(0, presenterLoading);
            // The spinner shows false whenever the presenter or its loading field is null.
            this.refreshLayout.setRefreshing(presenterLoading != null && presenterLoading.get());
        }
        // Example: a change to the data field sets 0x8. 0x8 & 0xbe is nonzero, so all four list
        // fields are re-read and the grid is rebound. 0x8 & 0xa1 and 0x8 & 0xc0 are zero, so the
        // spinner and listeners are left alone.
        if ((dirtyFlags & 0xbeL) != 0) {
            if (presenter != null) {
                presenterError = presenter.error;
                presenterEmpty = presenter.empty;
                presenterData = presenter.data;
                presenterList = presenter.list;
                presenterEmptyText = presenter.emptyText;
            }
            updateRegistration(1, presenterError);
            updateRegistration(2, presenterEmpty);
            updateRegistration(3, presenterData);
            updateRegistration(4, presenterList);
            // A null empty field becomes false and a null error field becomes a null error. Data
            // and list go through as read, so both are null when there is no presenter.
            com.evdeza.papa.bindadapter.RvAdapter.bindRvData(this.prizeList, presenterData, presenterList,
                    presenterEmpty != null && presenterEmpty.get(),
                    presenterError == null ? null : presenterError.get(), presenterEmptyText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The root and the close button share one listener, so it must tell them apart by the
            // View it receives.
            this.mboundView0.setOnClickListener(clickListener);
            this.mboundView1.setOnClickListener(clickListener);
        }
    }
}
