/*
 * A RecyclerView subclass whose touch dispatch and constructor pass straight through, adding no
 * behaviour.
 */
package com.evdeza.papa.ui.widget;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MagicRecyclerView extends RecyclerView {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    protected MagicRecyclerView() {
        super(null);
    }
}
