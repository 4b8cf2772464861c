/*
 * Binds one PrizeInfo to a list row. setPrizeInfo stores the object and sets a dirty bit, and
 * executeBindings later copies its image URL, name and platform value into the icon, title and
 * price views. mDirtyFlags is only touched while holding this object's lock, and it links the
 * setters, invalidateAll and hasPendingBindings to that copy pass.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdeza.xchat_core.room.bean.PrizeInfo;

public class ListItemPriceBindingImpl extends ListItemPriceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ListItemPriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 views from the layout, and the private constructor casts
        // each slot by index, so the indexes must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.priceView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass writes every view, even before any PrizeInfo
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 asks for a full rebind, and executeBindings tests the mask 0x3, so this
                // bit and the prizeInfo bit lead to the same writes.
                mDirtyFlags = 0x2;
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
        // 3 is the variable id of prizeInfo
        if (3 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrizeInfo(@Nullable PrizeInfo prizeInfo) {
        this.mPrizeInfo = prizeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (the count passed to super is 0), so no
        // field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a setter that runs during this
            // pass sets new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String prizeInfoPrizeImgUrl = null;
        java.lang.String prizeInfoPrizeName = null;
        com.evdeza.xchat_core.room.bean.PrizeInfo prizeInfo = mPrizeInfo;
        java.lang.String prizeInfoPlatformValue = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null prizeInfo, all three strings stay null and are passed to the views
                // as null.
                if (prizeInfo != null) {
                    // read prizeInfo.prizeImgUrl
                    prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
                    // read prizeInfo.prizeName
                    prizeInfoPrizeName = prizeInfo.getPrizeName();
                    // read prizeInfo.platformValue
                    prizeInfoPlatformValue = prizeInfo.getPlatformValue();
                }
        }
        // Example: after setPrizeInfo only 0x1 is set, and 0x1 & 0x3 is 1, so all three views are
        // rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            com.evdeza.papa.bindadapter.ViewAdapter.setCircleUrl(this.iconView, prizeInfoPrizeImgUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, prizeInfoPlatformValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, prizeInfoPrizeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): prizeInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
