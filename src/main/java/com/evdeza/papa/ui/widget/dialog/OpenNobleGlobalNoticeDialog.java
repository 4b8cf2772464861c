/*
 * Shows the given text as a scrolling banner near the top of the screen and closes itself when the
 * marquee animation ends. onCreate makes the window transparent, undimmed, full-width and
 * non-focusable, so touches outside it reach the screen behind. It then registers itself as the
 * marquee's end listener before setting the text and starting the scroll.
 */
package com.evdeza.papa.ui.widget.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.ui.widget.MarqueeLayout;

/**
 * 开通贵族全局广播Dialog
 */

public class OpenNobleGlobalNoticeDialog extends AppCompatDialog implements MarqueeLayout.OnAnimatorEndListener {
    private CharSequence text;

    private MarqueeLayout marqueeLayout;

    public OpenNobleGlobalNoticeDialog(Context context, CharSequence text) {
        super(context);
        this.text = text;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The isShowing check stops an animation end that arrives after the dialog has closed from
        // dismissing it a second time.
        if (isShowing()){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.noble_open_global_notice_layout);
        marqueeLayout = findViewById(R.id.marquee_view);

        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A dimAmount of zero leaves the content behind the banner undimmed.
            lp.dimAmount = 0;
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            // With TOP gravity, y is the offset from the top edge, here 62dp converted to pixels.
            lp.y= DensityUtil.dip2px(getContext(), 62f);
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL send key input and touches outside the banner to
            // the window underneath.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);
        }

        // Null or empty text requests dismissal right away.
        if(TextUtils.isEmpty(text)) {
            dismiss();
        }

        marqueeLayout.setOnAnimatorListener(this);
        marqueeLayout.setText(text);
        marqueeLayout.startMarquee();
    }
}
