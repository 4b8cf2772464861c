/*
 * Adds a bottom footer, inflated from loading_more_layout, to a FrameLayout that holds a page's
 * content, and switches that footer between a loading state and a tappable error state. The footer
 * starts hidden, and only showLoading and showError make it visible. The footer also stays on top
 * of any children added later.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.signal.R;

/**
 * Wraps a page's content and shows the paging state (loading more, or an error to tap) in a
 * footer at its bottom. The footer has the id loading_more, so screens find it by that id.
 */
public class StatusLayout extends FrameLayout {
    private final ViewGroup footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is inflated with this as parent but not attached, so its XML layout params
        // are kept; their height is read below.
        footer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.loading_more_layout, this, false);
        footer.setId(R.id.loading_more);
        // Expects the progress bar as the layout's first child and the text as its second; any
        // other order makes these casts throw.
        footerProgress = (ProgressBar) footer.getChildAt(0);
        footerText = (TextView) footer.getChildAt(1);
        footer.setVisibility(GONE);
        // Full width, the height from the layout file, pinned to the bottom edge.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footer.getLayoutParams().height, Gravity.BOTTOM);
        addView(footer, params);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Content from the layout is added after the footer; keep the footer on top.
        if (child != footer && footer != null) {
            footer.bringToFront();
        }
    }

    public void showLoading() {
        footerProgress.setVisibility(VISIBLE);
        footerText.setText("加载中…");
        // Drops a retry listener left by showError, so a tap while loading runs nothing.
        footer.setOnClickListener(null);
        footer.setVisibility(VISIBLE);
    }

    public void showLoadingMore() {
        showLoading();
    }

    /**
     * textRes 0 keeps a plain error text. A tap on the footer calls the listener.
     */
    public void showError(int textRes, OnClickListener listener) {
        footerProgress.setVisibility(GONE);
        // Any textRes of 0 or below picks the built-in failure text; a positive id must exist, or
        // getString throws.
        footerText.setText(textRes > 0 ? getContext().getString(textRes) : "加载失败，点击重试");
        footer.setOnClickListener(listener);
        footer.setVisibility(VISIBLE);
    }
}
