/*
 * A Glide request listener that puts the outcome on the ImageView itself: the loaded drawable on
 * success and the placeholder resource on failure.
 */
package com.evdeza.papa.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadCallback implements RequestListener<Drawable> {

    final ImageView target;
    final int placeholderRes;


    ImageLoadCallback(ImageView target, int placeholderRes) {
        this.target = target;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.target.setImageDrawable(resource);
        // Returning true marks the event as handled, so Glide does not also pass it to its target;
        // onLoadFailed does the same.
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.target.setImageResource(placeholderRes);
        return true;
    }
}
