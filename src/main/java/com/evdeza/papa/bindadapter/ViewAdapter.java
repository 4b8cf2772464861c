/*
 * Data-binding adapters that map layout attributes onto views: image URL attributes go to
 * ImageLoader variants or to Glide, a millisecond timestamp becomes a constellation label, a
 * numeric string becomes a formatted time, and a boolean toggles an IOSSwitchView. The text
 * adapters hide their view when there is nothing to show.
 */
package com.evdeza.papa.bindadapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.signal.R;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.widget.IOSSwitchView;
import com.evdeza.xchat_core.utils.StarUtils;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.Date;

public class ViewAdapter {
    @BindingAdapter(value = {"imgUrl", "defaultImage", "isRound"}, requireAll = false)
    public static void setImgUrl(ImageView imageView, String imgUrl, Drawable defaultImage, boolean isRound) {
        // A round image is handed wholly to ImageLoader.loadCover, which receives neither
        // defaultImage nor the resizing below; otherwise an empty URL loads the default tag mipmap
        // instead.
        if (isRound) {
            ImageLoader.loadCover(imageView.getContext(), imgUrl, imageView);
        } else {
            GlideApp.with(imageView.getContext())
                    .load(TextUtils.isEmpty(imgUrl) ? R.mipmap.ic_tag_default : imgUrl)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Sizes the view to the tag height while keeping the drawable's
                            // aspect: a 120x40 drawable gives a ratio of 0.333, so a 30 px tag
                            // height gives a 90x30 view.
                            float ratio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                            int width = Math.round(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height) / ratio);
                            int height = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height);
                            // The view's parent must be a RelativeLayout, or this cast fails.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = width;
                            params.height = height;
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(resource);
                            // Returning true tells Glide the resource was handled, so Glide does
                            // not set it itself; hence the setImageDrawable call above.
                            return true;
                        }
                    })
                    .into(imageView);
        }

    }


    /**
     * 设置 星座
     */
    @BindingAdapter(value = "date", requireAll = false)
    public static void setConstellation(TextView view, long date) {
        // An unset attribute binds as 0, which is the epoch date; a null result hides the view.
        String constellation = StarUtils.getConstellation(new Date(date));
        if (constellation == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(constellation);
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * avatarUrl, nomalUrl, roundUrl and circleUrl differ only in which ImageLoader method receives
     * the URL; circleUrl also passes the default head drawable.
     */
    @BindingAdapter(value = "avatarUrl", requireAll = false)
    public static void setAvatarUrl(ImageView view, String avatarUrl) {
        ImageLoader.loadPlainAvatar(view.getContext(), avatarUrl, view);
    }

    @BindingAdapter(value = "nomalUrl", requireAll = false)
    public static void setNomalUrl(ImageView view, String avatarUrl) {
        ImageLoader.loadOriginal(view.getContext(), avatarUrl, view);
    }

    @BindingAdapter(value = "roundUrl", requireAll = false)
    public static void setRoundUrl(ImageView view, String avatarUrl) {
        ImageLoader.loadRoundSquare(view.getContext(), avatarUrl, view);
    }


    @BindingAdapter(value = "circleUrl", requireAll = false)
    public static void setCircleUrl(ImageView view, String avatarUrl) {
        ImageLoader.loadWithListener(view.getContext(), avatarUrl, view, R.drawable.default_user_head);
    }

    @BindingAdapter(value = "isOn", requireAll = false)
    public static void setIsOn(IOSSwitchView view, boolean isOn) {
        view.setOn(isOn);
    }

    @BindingAdapter(value = "drawTime", requireAll = false)
    public static void setTime(TextView view, String time) {
        // A null, non-numeric or "0" string leaves l at 0, because the parse error is caught, and
        // the view is then hidden.
        long l = 0;
        try {
            l = Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (l == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(TimeFormatter.format(BasicConfig.INSTANCE.getAppContext(), l, true,false));
    }
}
