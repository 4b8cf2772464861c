// Stand-in for EnFloatingView 1.6 (com.imuxuan:floatingview, not served here): FloatingView, the one floating
// icon that follows the user from activity to activity (attach in onStart, detach in onStop).
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();
    private FloatingMagnetView magnetView;
    private WeakReference<FrameLayout> container;
    private int iconRes;
    private MagnetViewListener listener;

    public static FloatingView get() {
        return INSTANCE;
    }

    /** Shows the icon (once added) in this activity's content. */
    public FloatingView attach(Activity activity) {
        FrameLayout root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        container = new WeakReference<>(root);
        if (magnetView != null && magnetView.getParent() != root) {
            if (magnetView.getParent() != null) ((ViewGroup) magnetView.getParent()).removeView(magnetView);
            root.addView(magnetView, params(root));
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (magnetView != null && magnetView.getParent() == root) root.removeView(magnetView);
        if (container != null && container.get() == root) container = null;
        return this;
    }

    public FloatingView icon(int resId) {
        iconRes = resId;
        if (magnetView != null) magnetView.icon.setImageResource(resId);
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        if (magnetView != null) magnetView.listener = listener;
        return this;
    }

    /** Creates the icon, once, in the attached activity. */
    public FloatingView add() {
        FrameLayout root = container == null ? null : container.get();
        if (magnetView == null && root != null) {
            magnetView = new FloatingMagnetView(root.getContext().getApplicationContext());
            magnetView.icon.setImageResource(iconRes);
            magnetView.listener = listener;
            root.addView(magnetView, params(root));
        }
        return this;
    }

    private static FrameLayout.LayoutParams params(FrameLayout root) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        lp.bottomMargin = (int) (150 * root.getResources().getDisplayMetrics().density);
        return lp;
    }
}
