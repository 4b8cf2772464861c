/*
 * Draws solid dividers after RecyclerView children. getItemOffsets reserves dividerSize pixels
 * below each item (vertical) or to its right (horizontal), and onDraw paints a rectangle of that
 * size in the same gap, spanning the parent's padded width or height. Orientation is fixed at
 * construction and must be RecyclerView.VERTICAL or HORIZONTAL.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;

/**
 * 分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int orientation = RecyclerView.VERTICAL;
    /**
     * Used as a raw pixel count in both the offsets and the drawing, with no density conversion
     * applied.
     */
    private int dividerSize = 1;//默认动态设置line大小


    //在Linear中，orientation是具备连续排列的方向，以适应LinearLayoutManager的orientation使用
    public DividerItemDecoration(Context context, int orientation, int dp, int color) {
        // The orientation is stored before it is checked, but an invalid value throws, so no
        // decoration with a bad orientation is ever returned.
        this.orientation = orientation;
        this.dividerSize = dp;
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color is a colour resource id, resolved through Resources.getColor.
        paint.setColor(context.getResources().getColor(color));
        paint.setStyle(Paint.Style.FILL);

    }

    /**
     * Each divider spans from the left padding to the width minus the right padding and starts
     * below the child's bottom margin; a child bottom of 200, a margin of 4 and a size of 1 give a
     * rect from 204 to 205.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * The mirror of drawVertical: dividers start after each child's right margin and span the
     * parent's padded height.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // In vertical mode, an item whose tv_content child is GONE gets no gap.
        if (orientation == RecyclerView.VERTICAL) {
            View viewById = view.findViewById(R.id.tv_content);
            if (viewById != null && viewById.getVisibility() == View.GONE){
                outRect.set(0, 0, 0, 0);
            }else {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The constructor guarantees the orientation is one of these two values.
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


}
