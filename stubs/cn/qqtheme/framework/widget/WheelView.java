// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework:WheelPicker, not served here): widget.WheelView, a
// vertical wheel of items; the middle one is selected. Dragging turns it, a tap picks the tapped item, and the
// OnItemSelectListener hears of each pick.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.WheelItem;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<?> items = new ArrayList<>();
    private int selectedIndex;
    private int visibleItemCount = 7;
    private boolean cycleDisable = true;
    private boolean useWeight;
    private int textPadding;
    private int textColorNormal = 0xffbbbbbb, textColorFocus = 0xff0288ce;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;
    private float downY, offset;
    private boolean dragged;

    public interface OnItemSelectListener {
        void onSelected(int index, Object item);
    }

    /** Lines above and below the selected item, and optionally a shadow band between them. */
    public static class DividerConfig {
        public int color = 0xff83cde6;
        public boolean shadowVisible;
        public int shadowColor = 0x11000000;
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** Strings or WheelItems. */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) return;
        selectedIndex = index;
        offset = 0;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /** null: no dividers. */
    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** In sp. */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setTextColor(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
    }

    /** Space left and right of the text, in dp. */
    public void setTextPadding(int textPadding) {
        this.textPadding = (int) (textPadding * density);
        requestLayout();
    }

    /** Odd counts keep the selected item in the middle. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    /** In a horizontal LinearLayout the wheels then share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useWeight && getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            setLayoutParams(lp);
        }
    }

    private String text(int index) {
        Object item = items.get(index);
        return item instanceof WheelItem ? ((WheelItem) item).getName() : String.valueOf(item);
    }

    /** Twice the line height of the text. */
    private float itemHeight() {
        return paint.getTextSize() * 2.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < items.size(); i++) maxText = Math.max(maxText, paint.measureText(text(i)));
        setMeasuredDimension(resolveSize((int) maxText + 2 * textPadding + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** Item index at a distance of steps from the selected one, or -1. */
    private int indexAt(int steps) {
        int index = selectedIndex + steps;
        if (items.isEmpty()) return -1;
        if (!cycleDisable) return ((index % items.size()) + items.size()) % items.size();
        return index >= 0 && index < items.size() ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (dividerConfig != null) {
            if (dividerConfig.shadowVisible) {
                paint.setColor(dividerConfig.shadowColor);
                canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
            }
            paint.setColor(dividerConfig.color);
            canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2 + density, paint);
            canvas.drawRect(0, centerY + itemHeight / 2 - density, getWidth(), centerY + itemHeight / 2, paint);
        }
        int half = visibleItemCount / 2 + 1;
        int shift = Math.round(offset / itemHeight);
        for (int i = -half; i <= half; i++) {
            int index = indexAt(i + shift);
            if (index < 0) continue;
            float y = centerY + (i + shift) * itemHeight - offset;
            paint.setColor(i == 0 ? textColorFocus : textColorNormal);
            canvas.drawText(text(index), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) dragged = true;
                if (dragged) {
                    offset = downY - event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On release the wheel jumps straight to the nearest item, with no fling or smooth
                // scroll; the library's WheelView keeps turning after a fling and eases into place
                // before it reports the pick.
                int steps = dragged ? Math.round(offset / itemHeight()) : Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                offset = 0;
                int index = indexAt(steps);
                if (index < 0) index = steps < 0 ? 0 : items.size() - 1;
                if (index >= 0 && index != selectedIndex) {
                    selectedIndex = index;
                    if (onItemSelectListener != null) onItemSelectListener.onSelected(index, items.get(index));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
