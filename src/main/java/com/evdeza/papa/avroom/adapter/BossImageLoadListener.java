/*
 * Fits a room-type image to its row once Glide has loaded it. The view's height is fixed at the
 * adapter's mMicCount, and its width is scaled so the drawable keeps its own aspect ratio. The
 * listener then shows the drawable itself.
 */
package com.evdeza.papa.avroom.adapter;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BossImageLoadListener implements RequestListener<Drawable> {

    final MicroViewAdapter.BossMicroViewHolder holder;

    BossImageLoadListener(MicroViewAdapter.BossMicroViewHolder bossMicroViewHolder) {
        this.holder = bossMicroViewHolder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure on the target in its usual way.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The ratio is height over width. For a 50x200 drawable it is 0.25, so with mMicCount 40
        // the width becomes round(40 / 0.25) = 160.
        float ratio = (float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
        int width = Math.round(holder.adapter.mMicCount / ratio);
        int height = holder.adapter.mMicCount;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mRoomTypeView.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.mRoomTypeView.setLayoutParams(params);
        holder.mRoomTypeView.setImageDrawable(resource);
        // Returning true tells Glide the resource was handled here, so Glide does not also set it
        // on the target.
        return true;
    }
}
