/*
 * Receives a bitmap loaded by Glide and appends a new PrizeItem to the cover's item list, sized to
 * the cover's width and height.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PrizeImageTarget extends SimpleTarget<Bitmap> {
    final PrizeCover cover;

    PrizeImageTarget(PrizeCover cover) {
        this.cover = cover;
    }

    @Override
    public void onResourceReady(Bitmap resource,
                                Transition<? super Bitmap> transition) {
        cover.items.add(new PrizeItem(resource, cover.width, cover.height));
    }
}
