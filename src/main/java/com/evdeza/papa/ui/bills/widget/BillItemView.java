/*
 * Builds the row in code from two attributes read from the layout, so it needs no layout file of
 * its own. Sizes are given in dp and multiplied by the screen density; the title takes all spare
 * width, which pushes the arrow to the right edge.
 */
package com.evdeza.papa.ui.bills.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tappable row of a menu list: an optional icon (android:src), the title (android:text) and
 * an arrow.
 */
public class BillItemView extends LinearLayout {

    public BillItemView(Context context) {
        this(context, null);
    }

    public BillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With density 2 the side padding is 32 px, the minimum height 104 px and the icon 44 px
        // square.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight((int) (52 * density));
        setClickable(true);

        // Values come back in the order of the array: index 0 is src and index 1 is text; the
        // TypedArray is recycled as soon as both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        a.recycle();

        // Without an icon the title starts right at the left padding.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            LayoutParams params = new LayoutParams((int) (22 * density), (int) (22 * density));
            params.rightMargin = (int) (12 * density);
            addView(iconView, params);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(0xFF999999);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
