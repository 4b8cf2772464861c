/*
 * Puts two image views back into the owning GiftV2View's image view pool once an animation
 * finishes, so the pool can hand them out again.
 */
package com.evdeza.papa.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

class DoubleImageReturnListener extends AnimatorListenerAdapter {

    final SimpleDraweeView firstImage;
    final SimpleDraweeView secondImage;
    final GiftV2View owner;

    DoubleImageReturnListener(GiftV2View owner,SimpleDraweeView firstImage, SimpleDraweeView secondImage) {
        this.owner = owner;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both views go back together, and this also runs after a cancel, because Android calls
        // the end callback after the cancel callback.
        owner.imageViewPool.returnObject(firstImage);
        owner.imageViewPool.returnObject(secondImage);
    }
}
