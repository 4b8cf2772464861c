/*
 * Shows a dialog with an animated loading image; the layout and the animation are set up in
 * onCreate, when the dialog is first shown.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.bytedance.signal.R;

public class LoadingDialog extends AppCompatDialog {
    private Context context;
    private ImageView loadingImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Neither the back key nor a touch outside closes it, so it closes only through a dismiss
        // call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingImage = (ImageView) this.findViewById(R.id.iv_loading);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.comm_loading);
        // setAnimation attaches the animation to the image, and anim.start begins it.
        loadingImage.setAnimation(anim);
        anim.start();
    }

    protected LoadingDialog() {
        super(null);
    }
}
