/*
 * Builds a bottom-anchored dialog holding a wheel of twelve entries and reports the chosen entry
 * when OK is tapped. The wheel's selection callback stores only the index. The OK click turns that
 * index into a duration, passes it to the listener and dismisses. With no listener set, OK only
 * closes the dialog.
 */
package com.evdeza.papa.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.qqtheme.framework.widget.WheelView;

import com.bytedance.signal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker for the length of a PK, 5 to 60 minutes in steps of 5. The choice is delivered in
 * milliseconds.
 */
public class PkSelectTimeDialog extends Dialog {

    public interface TimeSelectListener {
        void onTimeSelected(long time);
    }

    /**
     * Entry index i stands for (i + 1) * STEP_MINUTES minutes, so the twelve entries run from 5 to
     * 60.
     */
    private static final int STEP_MINUTES = 5;
    private static final int STEPS = 12;

    private TimeSelectListener timeSelectListener;
    /**
     * Starts at 0, the 5-minute entry, which is what OK reports if the wheel is never moved.
     */
    private int selectedIndex = 0;

    public PkSelectTimeDialog(Context context) {
        super(context, R.style.PapaBottomSheetDialog);
    }

    public void setTimeSelectListener(TimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_select_time);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The window is made full width with a wrapping height and pinned to the bottom of the
        // screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        List<String> items = new ArrayList<>(STEPS);
        for (int i = 1; i <= STEPS; i++) {
            // The labels run 5, 10, up to 60, each followed by the unit text.
            items.add(i * STEP_MINUTES + "分钟");
        }
        WheelView wheel = findViewById(R.id.wheel_time);
        wheel.setDividerConfig(null);
        wheel.setCycleDisable(true);
        wheel.setTextSize(20);
        wheel.setVisibleItemCount(7);
        wheel.setTypeface(Typeface.DEFAULT_BOLD);
        wheel.setTextColor(Color.parseColor("#FF999999"), Color.parseColor("#FF333333"));
        wheel.setItems(items);
        wheel.setSelectedIndex(selectedIndex);
        wheel.setOnItemSelectListener((index, item) -> selectedIndex = index);
        findViewById(R.id.tv_time_ok).setOnClickListener(v -> {
            if (timeSelectListener != null) {
                // Example: index 2 is 15 minutes, giving 3 * 5 * 60 * 1000 = 900000 ms. The long
                // literal makes the product long arithmetic.
                timeSelectListener.onTimeSelected((selectedIndex + 1) * STEP_MINUTES * 60 * 1000L);
            }
            dismiss();
        });
    }
}
