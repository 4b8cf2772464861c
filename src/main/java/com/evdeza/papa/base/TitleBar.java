/*
 * Builds a title bar in code from three FrameLayout children: a left icon pinned to the start, a
 * title centered over the whole width, and a row of text actions pinned to the end that share
 * actionTextColor. Immersive mode sets the status bar's height as top padding, and onMeasure grows
 * an exact height by that padding so the content area keeps its size.
 */
package com.evdeza.papa.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.StatusBarUtil;

/**
 * 页面标题栏：左边返回图标，中间标题，右边文字按钮（TitleAction）。
 * 沉浸式时整体加高一个状态栏的高度，内容放在状态栏下方。
 */
public class TitleBar extends FrameLayout {

    /**
     * A text button on the right of the bar.
     */
    public abstract static class TitleAction {
        private final String text;

        public TitleAction(String text) {
            this.text = text;
        }

        public abstract void performAction(View view);
    }

    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout actionsLayout;
    private boolean immersive;
    private int actionTextColor = Color.WHITE;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DensityUtils.dpToPx(12);

        leftView = new ImageView(context);
        leftView.setPadding(padding, 0, padding, 0);
        // Hidden until setLeftImageResource, so a click listener set before that has no visible
        // target.
        leftView.setVisibility(GONE);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Centered in the whole bar rather than between the icon and the actions, on a single line
        // that ends in an ellipsis.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        actionsLayout = new LinearLayout(context);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Immersive: the bar grows by the status bar's height and keeps its content below it.
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        // Only the top padding changes; turning immersive off sets it to 0 and drops any top
        // padding given before.
        setPadding(getPaddingLeft(), immersive ? StatusBarUtil.getStatusBarHeight(getContext()) : 0,
                getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height grows: with a 48dp bar and a 24dp status bar the bar measures 72dp
        // and the children get the lower 48dp. Under wrap_content the FrameLayout already counts
        // the padding.
        if (immersive && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) + getPaddingTop(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Recolors the actions already added; later ones take the color from actionTextColor. The
        // cast holds because addAction is the only place that adds children, and it adds only
        // TextViews.
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            ((TextView) actionsLayout.getChildAt(i)).setTextColor(color);
        }
    }

    public void setLeftImageResource(int resId) {
        leftView.setImageResource(resId);
        leftView.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void addAction(TitleAction action) {
        TextView view = new TextView(getContext());
        int padding = DensityUtils.dpToPx(12);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(actionTextColor);
        view.setText(action.text);
        // The tapped TextView is passed to performAction.
        view.setOnClickListener(action::performAction);
        // Full height, so the whole bar height is the touch target; actions line up left to right
        // in the order they were added.
        actionsLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
