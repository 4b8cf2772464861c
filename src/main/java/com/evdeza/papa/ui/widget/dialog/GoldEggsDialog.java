/*
 * Gold egg dialog that spans the screen width minus 30dp, centered, with its height following the
 * content. A tap on the outer layout dismisses it, and the buy_hammer button opens a
 * BuyHammerDialog on top of it using the stored context; the smash count radio group is only
 * looked up. The constructor stores the context before onCreate reads it to get the window
 * metrics.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.DensityUtil;

/**
 * 金蛋对话框
 */
public class GoldEggsDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Used in onCreate to read display metrics and in onClick to build the purchase dialog.
     */
    private Context context;

    private RadioGroup smashCountGroup;


    private void initViews() {
        // Runs after setContentView so the ids resolve in the inflated layout.
        findViewById(R.id.layout_outside).setOnClickListener(this);
        findViewById(R.id.buy_hammer).setOnClickListener(this);
        smashCountGroup = (RadioGroup) findViewById(R.id.rg_smash_count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_outside:
                dismiss();
                break;

            case R.id.buy_hammer:
                // The purchase dialog opens as its own window, and this dialog stays open beneath
                // it.
                new BuyHammerDialog(context).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_smash_gold_eggs);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display, including system bar areas.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // Example: a 1080px display with 30dp converted to 90px gives 990px, leaving 15dp on each
        // side.
        lp.width = displayMetrics.widthPixels - DensityUtil.dip2px(context, 30f); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        initViews();
    }

    public GoldEggsDialog(Context context) {
        super(context);
        this.context = context;
    }
}
