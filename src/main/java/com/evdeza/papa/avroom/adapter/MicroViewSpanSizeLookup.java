/*
 * Sets span sizes for a grid: the item at position 0 fills four spans, and every other item takes
 * one.
 */
package com.evdeza.papa.avroom.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

class MicroViewSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MicroViewAdapter adapter;

    MicroViewSpanSizeLookup(MicroViewAdapter microViewAdapter) {
        this.adapter = microViewAdapter;
    }

    @Override
    public int getSpanSize(int position) {
        if (position == 0) {
            return 4;
        }
        return 1;
    }
}
