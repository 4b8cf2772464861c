/*
 * Chains a second animation stage. When the first animation ends, it loads an image from a URL
 * into a view and then asks the owning GiftV2View to animate that view with the given point and
 * text.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evdeza.papa.utils.image.ImageLoader;

class GiftImageAnimListener extends AnimatorListenerAdapter {

    final String url;
    final String text;
    final SimpleDraweeView image;
    final Point point;
    final GiftV2View owner;

    GiftImageAnimListener(GiftV2View owner, SimpleDraweeView image,
                                  String url,
                                  Point point,
                                  String text) {
        this.owner = owner;
        this.image = image;
        this.url = url;
        this.point = point;
        this.text = text;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The load is only started here and may finish after the next stage has begun, so the
        // image can appear mid-animation.
        ImageLoader.loadImage(image, url);
        owner.animateGiftImage(point, image, text);
    }
}
