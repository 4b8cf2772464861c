// Stand-in for NIM UIKit's com.netease.nim.uikit.common.ui.widget.CustomImageSpan: an image inside
// text, width x height px, showing the placeholder until Glide has loaded the url (or local path),
// then redrawing the TextView.
package com.netease.nim.uikit.common.ui.widget;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CustomImageSpan extends DynamicDrawableSpan {
    private Drawable drawable;
    private final int width;
    private final int height;

    public CustomImageSpan(Drawable placeholder, TextView textView, String url, int width, int height) {
        super(ALIGN_BOTTOM);
        this.width = width;
        this.height = height;
        setDrawable(placeholder);
        Glide.with(textView.getContext()).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setDrawable(resource);
                // the span is measured again only when the text is set again
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** style: the app's per-image display style, which carries no settings the span reads. */
    public CustomImageSpan(Drawable placeholder, TextView textView, String url, int width, int height, Object style) {
        this(placeholder, textView, url, width, height);
    }

    private void setDrawable(Drawable d) {
        drawable = d;
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
