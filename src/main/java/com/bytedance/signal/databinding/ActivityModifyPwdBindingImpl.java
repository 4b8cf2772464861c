/*
 * Finds nine views of the password layout, and on each rebind gives the stored click listener to
 * the tag-found button and to confirmText. Setting the listener or invalidating raises a dirty bit
 * under lock and requests a rebind. executeBindings takes and clears the bits and reapplies the
 * listener. Text entry is not bound, so nothing typed into the inputs triggers a pass.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bytedance.signal.R;

/**
 * Slots 1 (commit) and 2 (forget link) are found by tag and take the click listener; slots 3 to 8 are
 * found by id. Dirty bits: 0x1 click listener, 0x2 full refresh.
 */
public class ActivityModifyPwdBindingImpl extends ActivityModifyPwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.set_current_pwd, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.set_pwd, 6);
        sViewsWithIds.put(R.id.set_sure_pwd, 7);
        // Id slots start at 3 because slots 0 to 2 hold the root and the two tag-found views.
        sViewsWithIds.put(R.id.tv_title, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityModifyPwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: three found by tag and six by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityModifyPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // confirmText comes from tag slot 2, so unlike the id-found fields it has its tag cleared
        // below and receives the listener.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.evdeza.papa.ui.widget.SuperEditText) bindings[4]
            , (android.view.View) bindings[5]
            , (com.evdeza.papa.ui.widget.SuperEditText) bindings[6]
            , (com.evdeza.papa.ui.widget.SuperEditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root gets no listener; it is kept only to clear its tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Any other id returns false, leaving the stored listener as it was.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Example: after construction the bits are 0x2, and setClickListener(l) adds 0x1. 0x3 &
        // 0x3 is nonzero, so the button and confirmText both get l. The listener must tell them
        // apart by the View it receives.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(clickListener);
            this.confirmText.setOnClickListener(clickListener);
        }
    }
}
