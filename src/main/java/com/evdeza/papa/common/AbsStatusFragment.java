/*
 * Base for status pages that build their view in code. Subclasses call createStatusView with an
 * optional icon, a tip and an optional button label, and every tap that should reload goes through
 * reload to the listener the host page set. The three setters are one setter under different
 * names.
 */
package com.evdeza.papa.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeza.papa.utils.DensityUtils;

/**
 * 页面状态（加载中、没有数据、网络错误、重新加载）的基类：盖在status_layout上的一页，
 * 点击时交给页面设置的重新加载监听。
 */
public abstract class AbsStatusFragment extends Fragment {

    /**
     * May stay null; reload then ignores the tap.
     */
    protected View.OnClickListener loadListener;

    public void setLoadListener(View.OnClickListener listener) {
        this.loadListener = listener;
    }

    public void setOnReloadListener(View.OnClickListener listener) {
        setLoadListener(listener);
    }

    public void setRetryListener(View.OnClickListener listener) {
        setLoadListener(listener);
    }

    /**
     * A white page with, from the top, the given view (an icon or spinner, may be null), the tip
     * and, when buttonText is set, a button; the button or, without one, the whole page reloads.
     */
    protected View createStatusView(View top, CharSequence tip, CharSequence buttonText) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // Clickable even with no listener, so taps are swallowed here instead of reaching the
        // content under the status page.
        layout.setClickable(true);
        if (top != null) {
            layout.addView(top);
        }
        TextView tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setTextColor(0xFF999999);
        tipView.setPadding(0, DensityUtils.dpToPx(12), 0, 0);
        layout.addView(tipView);
        // With a button, only the button reloads; without one, the whole page does. An empty label
        // counts as no button.
        if (!TextUtils.isEmpty(buttonText)) {
            Button button = new Button(context);
            button.setText(buttonText);
            button.setOnClickListener(this::reload);
            layout.addView(button);
        } else {
            layout.setOnClickListener(this::reload);
        }
        return layout;
    }

    protected ImageView createIcon(int iconRes) {
        // 0 means no icon; createStatusView skips a null top view.
        if (iconRes == 0) {
            return null;
        }
        ImageView icon = new ImageView(requireContext());
        icon.setImageResource(iconRes);
        return icon;
    }

    private void reload(View view) {
        if (loadListener != null) {
            loadListener.onClick(view);
        }
    }
}
