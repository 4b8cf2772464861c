// Stand-in for EnFloatingView 1.6 (not served here): FloatingMagnetView, a small icon that can be dragged and,
// when let go, snaps to the nearer side; a tap goes to the MagnetViewListener.
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FloatingMagnetView extends FrameLayout {
    final ImageView icon;
    MagnetViewListener listener;
    private float downX, downY, startX, startY;
    private boolean moved;

    public FloatingMagnetView(Context context) {
        super(context);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) moved = true;
                if (moved) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a drag past the touch slop snaps to a side, and only an undragged release
                // taps; EnFloatingView snaps on every release and treats any press under 150 ms as
                // a tap.
                if (moved) {
                    View parent = (View) getParent();
                    boolean left = parent == null || getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
                } else if (listener != null) {
                    listener.onClick(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
