/*
 * Base bottom sheet dialog that, once created, keeps the sheet's collapsed state reachable and
 * stretches its window over the whole screen with a shared window animation. Subclasses pass their
 * theme through the constructor and need super.onCreate to run for these window settings to apply.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.signal.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹出对话框基类
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {
    /**
     * Context given at construction, kept for subclasses and used to reach the window service.
     */
    protected Context context;

    public BaseBottomSheetDialog(@NonNull Context context, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet container is found by the Material library's design_bottom_sheet id; if it is
        // absent, the behavior change is skipped.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // With skipCollapsed false, dragging down can stop at the collapsed state instead of
            // going straight to hidden.
            behavior.setSkipCollapsed(false);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);

        // Both dimensions are MATCH_PARENT so the window spans the screen; setAttributes applies
        // the edited parameters.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PapaCommonWindowAnimationStyle);
    }
}
