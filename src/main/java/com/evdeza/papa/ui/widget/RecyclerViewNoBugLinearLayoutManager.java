/*
 * Fixes the orientation to vertical and passes false for reverseLayout, so items run top to
 * bottom; everything else comes from WrappedLinearLayoutManager.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdeza.views.WrappedLinearLayoutManager;

/**
 * A vertical WrappedLinearLayoutManager for the bill lists.
 */
public class RecyclerViewNoBugLinearLayoutManager extends WrappedLinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }
}
