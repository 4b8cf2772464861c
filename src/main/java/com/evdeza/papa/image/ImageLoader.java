/*
 * Static helpers that build Glide requests for image views. Each picks a source (URL, resource id
 * or file), optionally rewrites the URL, and sets transforms and placeholder or error drawables
 * before into(imageView). The resizing methods skip an empty URL, and for URLs containing the CDN
 * host they append a suffix whose width and height depend on the caller. Each request goes through
 * the application context, so it is not tied to an activity's lifecycle.
 */
package com.evdeza.papa.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evdeza.papa.utils.BlurTransformation;

import java.io.File;

public class ImageLoader {

    /**
     * 加载用户头像(默认处理)
     */
    public static void loadAvatar(Context context, String imgUrl, ImageView imageView) {
        // Circular avatar; the URL passes unchanged, with no empty check and no suffix.
        loadWithListener(context, imgUrl, imageView, R.drawable.default_user_head);
    }

    /**
     * needSized only chooses between the circular loadWithListener route (true) and the plain
     * loadWithPlaceholder route (false); the 150 by 150 suffix is added either way.
     */
    public static void loadSizedImage(Context context, String imgUrl, ImageView imageView,
                                      boolean needSized) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        StringBuffer imgUrlBuilder = new StringBuffer(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }
            imgUrlBuilder.append("|imageView2/1/w/150/h/150");
        }

        if (needSized) {
            ImageLoader.loadWithListener(context, imgUrlBuilder.toString(), imageView, R.drawable.default_user_head);
        } else {
            ImageLoader.loadWithPlaceholder(context, imgUrlBuilder.toString(), imageView, R.drawable.default_user_head);
        }
    }

    /**
     * Cover uses a 660 by 220 suffix and full disk caching; the transforms run in order, so the
     * center crop happens before the corners are rounded.
     */
    public static void loadCover(Context context, String imgUrl, ImageView imageView) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        StringBuffer imgUrlBuilder = new StringBuffer(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }
            imgUrlBuilder.append("|imageView2/1/w/660/h/220");
        }
        GlideApp.with(context.getApplicationContext())
                .load(imgUrlBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(),
                        new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * No empty check, suffix, placeholder or transform; dontAnimate turns off the transition.
     */
    public static void loadOriginal(Context context, String imgUrl, ImageView imageView) {
        GlideApp.with(context.getApplicationContext()).load(imgUrl).dontAnimate().into(imageView);
    }

    public static void loadImage(Context context, String imgUrl, ImageView imageView) {
        loadOriginal(context, imgUrl, imageView);
    }

    /**
     * Uses the smallest suffix here, 75 by 75, then crops, blurs and rounds in that order.
     */
    public static void loadBlurred(Context context, String imgUrl, ImageView imageView) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        StringBuffer imgUrlBuilder = new StringBuffer(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }
            imgUrlBuilder.append("|imageView2/1/w/75/h/75");
        }
        GlideApp.with(context.getApplicationContext())
                .load(imgUrlBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(),
                        new BlurTransformation(context, 25, 3),
                        new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .into(imageView);
    }

    /**
     * 加载压缩后的封面
     *
     * @param context
     * @param imgUrl
     * @param imageView
     */
    public static void loadCoverThumb(Context context, String imgUrl, ImageView imageView) {
        // Same suffix as loadSizedImage, but with the default cover as placeholder and error
        // image, and without the circle crop.
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        StringBuffer imgUrlBuilder = new StringBuffer(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }
            imgUrlBuilder.append("|imageView2/1/w/150/h/150");
        }
        ImageLoader.loadWithPlaceholder(context, imgUrlBuilder.toString(), imageView, R.drawable.default_cover);
    }

    /**
     * Uses a 720 by 1280 suffix; the same loading drawable is both placeholder and error image, so
     * it stays on screen after a failed load.
     */
    public static void loadFullScreen(final Context context, String imgUrl, ImageView imageView) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        StringBuilder imgUrlBuilder = new StringBuilder(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }
            imgUrlBuilder.append("|imageView2/1/w/720/h/1280");
        }
        GlideApp.with(context.getApplicationContext())
                .load(imgUrlBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.room_blur_loading)
                .placeholder(R.drawable.room_blur_loading)
                .into(imageView);
    }

    /**
     * 加载圆角
     */
    public static void loadRoundSquare(Context context, String imgUrl, ImageView imageView) {
        // Uses a 220 by 220 suffix with the loadCover crop and rounding, and the default cover as
        // both placeholder and error image.
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        StringBuilder imgUrlBuilder = new StringBuilder(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }
            imgUrlBuilder.append("|imageView2/1/w/220/h/220");
        }
        GlideApp.with(context.getApplicationContext())
                .load(imgUrlBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(),
                        new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * 加载用户头像(默认处理)
     */
    public static void loadAvatarSized(Context context, String imgUrl, ImageView imageView,
                                       boolean needSized) {
        // Here an empty URL still updates the view by showing the default head, so a reused view
        // does not keep an old avatar.
        if (StringUtil.isEmpty(imgUrl)) {
            ImageLoader.loadResource(context, imageView, R.drawable.default_user_head);
            return;
        }

        StringBuilder imgUrlBuilder = new StringBuilder(imgUrl);
        if (imgUrl.contains("img.cdn.example")) {
            if (!imgUrl.contains("?")) {
                imgUrlBuilder.append("?imageslim");
            }

            // The suffix is 100 by 100; needSized then picks the circular or plain route as in
            // loadSizedImage.
            imgUrlBuilder.append("|imageView2/1/w/100/h/100");
        }

        if (needSized) {
            ImageLoader.loadWithListener(context, imgUrlBuilder.toString(), imageView, R.drawable.default_user_head);
        } else {
            ImageLoader.loadWithPlaceholder(context, imgUrlBuilder.toString(), imageView, R.drawable.default_user_head);
        }
    }

    /**
     * 加载用户头像
     */
    public static void loadPlainAvatar(Context context, String imgUrl, ImageView imageView) {
        // Always takes the non-circular route.
        ImageLoader.loadAvatarSized(context, imgUrl, imageView, false);
    }

    public static void loadWithPlaceholder(Context context, String imgUrl, ImageView imageView, int placeholder) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Circle-cropped load; ImageLoadCallback sets the result or the placeholder on the view itself
     * and consumes the event.
     */
    public static void loadWithListener(Context context, String imgUrl, ImageView imageView, int placeholder) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .transform(new CircleCrop())
                .placeholder(placeholder)
                .error(placeholder)
                .listener(new ImageLoadCallback(imageView, placeholder))
                .into(imageView);
    }

    /**
     * 加载本地图片（圆角）
     *
     * @param context
     * @param ResId
     * @param imageView
     * @param placeholder
     */
    public static void loadResourceRound(Context context, @Nullable Integer ResId,
                                         ImageView imageView, int placeholder, int radius) {
        // Crops and then rounds the corners, with the radius in pixels.
        GlideApp.with(context.getApplicationContext())
                .load(ResId)
                .dontAnimate()
                .placeholder(placeholder)
                .transforms(new CenterCrop(),
                        new RoundedCorners(radius))
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 加载图片（圆角）
     *
     * @param context
     * @param imgUrl
     * @param imageView
     * @param placeholder
     */
    public static void loadRound(Context context, String imgUrl,
                                 ImageView imageView, int placeholder, int radius) {
        // Same chain as loadResourceRound but with a URL model; there is no empty check and no
        // rewrite.
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .dontAnimate()
                .placeholder(placeholder)
                .transforms(new CenterCrop(),
                        new RoundedCorners(radius))
                .error(placeholder)
                .into(imageView);
    }

    /**
     * A local drawable, by resource id, with rounded corners.
     */
    public static void loadRound(Context context, Integer resId, ImageView imageView, int placeholder, int radius) {
        // Chosen when the second argument is an Integer rather than a String, and forwards
        // unchanged.
        loadResourceRound(context, resId, imageView, placeholder, radius);
    }

    /**
     * 加载本地图片
     *
     * @param context
     * @param imageView
     * @param ResId
     */
    public static void loadResource(Context context, ImageView imageView, int ResId) {
        // The resource is its own placeholder and error image, so the view shows it whatever the
        // outcome.
        GlideApp.with(context.getApplicationContext())
                .load(ResId)
                .placeholder(ResId)
                .error(ResId)
                .into(imageView);
    }

    /**
     * A placeholder is set but no error drawable.
     */
    public static void loadFile(Context context, File file, ImageView imageView, int ResId) {
        GlideApp
                .with(context.getApplicationContext())
                .load(file)
                .dontAnimate()
                .placeholder(ResId)
                .into(imageView);
    }

    public static void loadFileNoPlaceholder(Context context, File file, ImageView imageView) {
        GlideApp
                .with(context.getApplicationContext())
                .load(file)
                .dontAnimate()
                .into(imageView);
    }
}
