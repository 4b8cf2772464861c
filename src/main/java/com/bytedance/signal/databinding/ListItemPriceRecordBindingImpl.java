/*
 * Binds one PrizeInfo to a prize record row: icon, name, count, platform value and creation time.
 * The count also controls two visibilities. When the count is 0 or 1, one text view is removed
 * from the layout and the count view is hidden but keeps its space. setPrizeInfo and invalidateAll
 * set bits in mDirtyFlags under this object's lock. executeBindings takes and clears those bits,
 * then computes and writes every view in one pass.
 */
package com.bytedance.signal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bytedance.signal.R;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

public class ListItemPriceRecordBindingImpl extends ListItemPriceRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two LinearLayouts have no binding tags, so they are found by id and stored at
        // indexes 7 and 8 of the 9-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_view1, 7);
        sViewsWithIds.put(R.id.ll_view2, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView6;

    public ListItemPriceRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemPriceRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.iconView.setTag(null);
        // Views 0, 3 and 6 have no public field in the base class, so this class keeps its own
        // final references to update them.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.titleView.setTag(null);
        this.tvNum.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full rebind, and every write below is gated on the mask 0x3.
                mDirtyFlags = 0x2L;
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
            // OR-ing keeps a pending full-rebind bit set instead of replacing it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to super, so field changes never cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared in one locked step, so a setter that races with this
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String prizeInfoPrizeName = null;
        int prizeInfoPrizeNum = 0;
        java.lang.String prizeInfoCreateTime = null;
        java.lang.String prizeInfoPrizeImgUrl = null;
        boolean prizeInfoPrizeNumT1Int = false;
        java.lang.String prizeInfoPrizeNumString = null;
        int numberBadgeAndroidViewVisibleViewGONE = 0;
        com.evdeza.xchat_core.room.bean.PrizeInfo prizeInfo = mPrizeInfo;
        int numberBadgeAndroidViewVisibleViewINVISIBLE = 0;
        java.lang.String prizeInfoPlatformValue = null;

        if ((dirtyFlags & 0x3L) != 0) {




                // If prizeInfo is null, the strings stay null and prizeNum stays 0. The row then
                // shows null texts, the text "0" and the hidden state for a count of 0.
                if (prizeInfo != null) {
                    // read prizeInfo.prizeName
                    prizeInfoPrizeName = prizeInfo.getPrizeName();
                    // read prizeInfo.prizeNum
                    prizeInfoPrizeNum = prizeInfo.getPrizeNum();
                    // read prizeInfo.createTime
                    prizeInfoCreateTime = prizeInfo.getCreateTime();
                    // read prizeInfo.prizeImgUrl
                    prizeInfoPrizeImgUrl = prizeInfo.getPrizeImgUrl();
                    // read prizeInfo.platformValue
                    prizeInfoPlatformValue = prizeInfo.getPlatformValue();
                }


                // read prizeInfo.prizeNum == 0
                prizeInfoPrizeNumT1Int = (prizeInfoPrizeNum) == (0);
                // Records which side of the count == 0 test was taken. Bit 0x10 then decides
                // whether the count == 1 test below runs.
                if((dirtyFlags & 0x3L) != 0) {
                    if(prizeInfoPrizeNumT1Int) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read String.valueOf(prizeInfo.prizeNum)
                prizeInfoPrizeNumString = java.lang.String.valueOf(prizeInfoPrizeNum);
        }

        boolean viewsNumBadgeBoolean4 = false;

        // The count == 1 test only matters when the count is non-zero. When the count is 0, the
        // combined result is already true.
        if ((dirtyFlags & 0x10L) != 0) {
            // read prizeInfo.prizeNum == 1
            viewsNumBadgeBoolean4 = (prizeInfoPrizeNum) == (1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read (prizeInfo.prizeNum == 0) ? true : (prizeInfo.prizeNum == 1)
                viewsNumBadgeBoolean4 = ((prizeInfoPrizeNumT1Int) ? (true) : (viewsNumBadgeBoolean4));
            // Sets bit 0x8 or 0x80 when the count is 0 or 1, and bit 0x4 or 0x40 otherwise.
            // Nothing later in this pass reads these bits.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewsNumBadgeBoolean4) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read (prizeInfo.prizeNum == 0) ? true : (prizeInfo.prizeNum == 1) ? android.view.View.GONE : android.view.View.VISIBLE
                numberBadgeAndroidViewVisibleViewGONE = ((viewsNumBadgeBoolean4) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read (prizeInfo.prizeNum == 0) ? true : (prizeInfo.prizeNum == 1) ? android.view.View.INVISIBLE : android.view.View.VISIBLE
                numberBadgeAndroidViewVisibleViewINVISIBLE = ((viewsNumBadgeBoolean4) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.evdeza.papa.bindadapter.ViewAdapter.setCircleUrl(this.iconView, prizeInfoPrizeImgUrl);
            // Every view is written in the same gated block, so a rebind always leaves text and
            // visibility consistent with the same PrizeInfo.
            this.mboundView3.setVisibility(numberBadgeAndroidViewVisibleViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, prizeInfoPlatformValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, prizeInfoPrizeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNum, prizeInfoPrizeNumString);
            this.tvNum.setVisibility(numberBadgeAndroidViewVisibleViewINVISIBLE);
            // createTime is passed as a raw string, and setTime fills tvTime from it.
            com.evdeza.papa.bindadapter.ViewAdapter.setTime(this.tvTime, prizeInfoCreateTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): prizeInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): (prizeInfo.prizeNum == 0 ? true : prizeInfo.prizeNum == 1) is false
        flag 3 (0x8L): (prizeInfo.prizeNum == 0 ? true : prizeInfo.prizeNum == 1) is true
        flag 4 (0x10L): prizeInfo.prizeNum == 0 is false
        flag 5 (0x20L): prizeInfo.prizeNum == 0 is true
        flag 6 (0x40L): (prizeInfo.prizeNum == 0 ? true : prizeInfo.prizeNum == 1) is false
        flag 7 (0x80L): (prizeInfo.prizeNum == 0 ? true : prizeInfo.prizeNum == 1) is true
    flag mapping end*/
}
