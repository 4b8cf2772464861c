// Stand-in for the picker.wheel.common library (an AndroidPicker-style library; no artifact found): the bottom
// dialog that DatePicker and OptionPicker share, a bar with cancel and confirm over a row of wheels
// (cn.qqtheme.framework's WheelView stand-in).
package picker.wheel.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private boolean canceledOnTouchOutside = true;
    private int topBackgroundColor = Color.WHITE;
    private int cancelTextColor = 0xff0288ce, submitTextColor = 0xff0288ce;
    private int textSize = 16;
    private int selectedTextColor = 0xff0288ce, unselectedTextColor = 0xffbbbbbb;
    private int dividerColor = 0xff83cde6;
    private boolean shadowVisible = true, topLineVisible = true;
    protected boolean cycleEnabled = true;

    WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    /** In sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnselectedTextColor(int color) {
        unselectedTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setCycleEnabled(boolean enabled) {
        cycleEnabled = enabled;
    }

    /** The row of wheels. */
    protected abstract View makeCenterView();

    /** Confirm was tapped. */
    protected abstract void onSubmit();

    protected WheelView makeWheel(List<?> items, int selected) {
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setTextColor(unselectedTextColor, selectedTextColor);
        WheelView.DividerConfig divider = new WheelView.DividerConfig();
        divider.color = dividerColor;
        divider.shadowVisible = shadowVisible;
        wheel.setDividerConfig(divider);
        wheel.setCycleDisable(!cycleEnabled);
        wheel.setItems(items);
        wheel.setSelectedIndex(selected);
        return wheel;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", cancelTextColor, density);
        TextView submit = button("确定", submitTextColor, density);
        top.addView(cancel);
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xffdddddd);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.max(1, density)));
        }
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, int color, float density) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
