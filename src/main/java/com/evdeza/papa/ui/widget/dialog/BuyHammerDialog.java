/*
 * Small centered purchase dialog, 250dp wide and as tall as its content, closed by its cancel
 * button or by touching outside. The layout must be set in onCreate before the cancel button is
 * wired, because the button is looked up in the inflated view.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.DensityUtil;

public class BuyHammerDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;

    public BuyHammerDialog(Context context) {
        super(context, R.style.PapaUserInfoDialog);
        this.context = context;
    }

    /**
     * Requires btn_cancel in the inflated layout; if it is missing, findViewById returns null and
     * setOnClickListener throws.
     */
    private void initCancelButton() {
        View viewById = findViewById(R.id.btn_cancel);
        viewById.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_hammers_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is fixed in dp and converted to pixels through DensityUtil, so it stays the
        // same physical size across screen densities.
        lp.width = DensityUtil.dip2px(this.context, 250f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        initCancelButton();
    }
}
