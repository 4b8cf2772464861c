// Stand-in for FlycoTabLayout 2.1.2 (com.flyco.tablayout, not served here): SegmentTabLayout, a row of equal
// segments with titles inside a rounded frame; the selected one is filled. setCurrentTab is what a ViewPager's
// page listener calls to follow the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {
    private static final int COLOR = 0xff8c63f6;
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Styling attributes in attrs are ignored and the color is fixed; FlycoTabLayout reads its
     * indicator, text and border colors from them.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) getResources().getDisplayMetrics().density, COLOR);
        frame.setCornerRadius(15 * getResources().getDisplayMetrics().density);
        setBackground(frame);
    }

    /**
     * A null array throws NullPointerException and an empty one just clears the tabs in this stub;
     * FlycoTabLayout throws IllegalStateException for either.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            int position = i;
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xffffffff, COLOR}));
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(COLOR);
            fill.setCornerRadius(15 * getResources().getDisplayMetrics().density);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, fill);
            tab.setBackground(background);
            tab.setOnClickListener(v -> {
                if (currentTab == position) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
