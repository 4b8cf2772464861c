/*
 * A Toolbar that adds a centred title and a right-aligned text button at construction, and passes
 * taps on the right text to an optional OnRightTextClickListener.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.signal.R;

public class DefaultToolBar extends Toolbar implements View.OnClickListener {
    private TextView centerTitleView;
    private TextView rightTextView;

    /**
     * Both children are added after super, with their own gravities, so the Toolbar places them
     * next to any inflated content.
     */
    public DefaultToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTitleView = new TextView(context);
        addView(centerTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightTextView = new TextView(context);
        // onClick uses this id to recognise the right text.
        rightTextView.setId(R.id.tv_right_text);
        // Hidden until setRightText receives non-empty text.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setOnClickListener(this);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onClick(View v) {
        // Only taps on the right text do anything; the toolbar id and any other id just return,
        // and a missing listener is skipped.
        int id = v.getId();
        if (id != R.id.toolbar) {
            if (id == R.id.tv_right_text) {
                OnRightTextClickListener onRightTextClickListener = this.rightTextListener;
                if (onRightTextClickListener != null) {
                    onRightTextClickListener.onRightTextClick();
                    return;
                }
                return;
            }
            return;
        }
    }

    public void setCenterTitle(int res) {
        this.centerTitleView.setText(res);
    }

    public void setCenterTitle(CharSequence text) {
        this.centerTitleView.setText(text);
    }

    public void setRightText(CharSequence text) {
        // Null or empty text hides the view, so it takes no space.
        this.rightTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        this.rightTextView.setText(text);
    }

    public interface OnRightTextClickListener {
        void onRightTextClick();
    }

    /**
     * Null until set, and onClick checks for that.
     */
    private OnRightTextClickListener rightTextListener;

    public void setOnRightTextClickListener(OnRightTextClickListener rightTextListener) {
        this.rightTextListener = rightTextListener;
    }
}
