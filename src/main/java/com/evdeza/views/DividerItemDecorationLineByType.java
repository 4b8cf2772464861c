/*
 * getItemOffsets reserves lineHeight below each row that gets a line, and onDraw paints the line
 * into that space. Both ask hasLine, so the offsets and the drawing always agree.
 */
package com.evdeza.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line under each row of a list, indented by marginLeft, except under rows of
 * noLineType (e.g. the date titles of the bill lists) and under the last row.
 */
public class DividerItemDecorationLineByType extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private final int marginLeft;
    private final int noLineType;

    public DividerItemDecorationLineByType(Context context, int lineHeight, int marginLeft, int noLineType) {
        this.lineHeight = lineHeight;
        this.marginLeft = marginLeft;
        this.noLineType = noLineType;
        paint.setColor(0xFFEEEEEE);
    }

    /**
     * A row gets no line when it has no adapter position (for example while it is being removed),
     * when there is no adapter, when it is the last item, or when its view type is noLineType.
     * E.g. with 5 items, only positions 0 to 3 can get a line.
     */
    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position < 0 || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        return adapter.getItemViewType(position) != noLineType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? lineHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A line starts after the list's left padding plus marginLeft and ends at the right
        // padding.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                int top = child.getBottom();
                c.drawRect(left, top, right, top + lineHeight, paint);
            }
        }
    }
}
