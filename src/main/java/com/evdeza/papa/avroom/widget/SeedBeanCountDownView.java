/*
 * Renders a string as a row of equal-width cells, one TextView per character, and reuses the cells
 * that already exist between calls.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The magic-bean round's countdown: each digit on its own card.
 */
public class SeedBeanCountDownView extends LinearLayout {

    public SeedBeanCountDownView(Context context) {
        this(context, null);
    }

    public SeedBeanCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the given digits, one card each.
     */
    public void setTime(String time) {
        // Cells are added until there is one per character. Width 0 with weight 1 splits the row
        // evenly between them.
        while (getChildCount() < time.length()) {
            TextView digit = new TextView(getContext());
            digit.setGravity(Gravity.CENTER);
            digit.setTextColor(Color.WHITE);
            digit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            digit.setTypeface(Typeface.DEFAULT_BOLD);
            digit.setBackgroundColor(0x66000000);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = params.rightMargin = (int) (2 * getResources().getDisplayMetrics().density);
            addView(digit, params);
        }
        // Extra cells are removed from the end, so going from "10" to "9" keeps the first cell and
        // drops the second.
        while (getChildCount() > time.length()) {
            removeViewAt(getChildCount() - 1);
        }
        // Every child is cast to TextView, which holds because this method is the only one shown
        // that adds children.
        for (int i = 0; i < time.length(); i++) {
            ((TextView) getChildAt(i)).setText(String.valueOf(time.charAt(i)));
        }
    }
}
