/*
 * A Glide target that puts a loaded drawable above a MainTab's text once loading finishes.
 */
package com.evdeza.papa.ui.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class MainTabIconTarget extends SimpleTarget<Drawable> {

    final MainTab tab;

    MainTabIconTarget(MainTab tab) {
        this.tab = tab;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Bounds must be set because setCompoundDrawables uses them as given; here the drawable
        // keeps its own size.
        resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getIntrinsicHeight());
        tab.setCompoundDrawables(null, resource, null, null);
    }
}
