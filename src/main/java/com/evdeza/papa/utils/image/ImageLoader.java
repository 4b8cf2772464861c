/*
 * Static helpers that load images into Android views without the caller passing a Context. Most
 * public methods are aliases that forward to a few core loaders, and each core loader builds one
 * Glide request, or one Fresco controller for a SimpleDraweeView. Shaping runs inside Glide's
 * pipeline: CenterCrop comes first, then one of the private transformations. Those transformations
 * build equals, hashCode and the disk cache key from their parameters, so Glide caches each
 * variant separately. loadBitmap hands the decoded Bitmap to a LoadListener instead of a view, and
 * loadNinePatchBackground turns the result into a view background.
 */
package com.evdeza.papa.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.signal.R;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 不需要传Context的图片加载：Glide请求都用应用上下文，不随页面生命周期暂停；
 * SimpleDraweeView（铭牌、尾灯等动图）走Fresco并自动播放。
 */
public class ImageLoader {

    /**
     * loadBitmap calls onReady when Glide delivers the bitmap and onFailed when the load fails; a
     * cleared request calls neither.
     */
    public interface LoadListener {
        void onReady(Bitmap bitmap);

        void onFailed();
    }

    private static Context context() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    public static void load(String url, ImageView imageView) {
        Glide.with(context()).load(url).into(imageView);
    }

    public static void load(int resId, ImageView imageView) {
        Glide.with(context()).load(resId).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public static void loadImage(int resId, ImageView imageView) {
        load(resId, imageView);
    }

    public static void loadResource(int resId, ImageView imageView) {
        load(resId, imageView);
    }

    public static void loadResImage(Integer resId, ImageView imageView) {
        Glide.with(context()).load(resId).into(imageView);
    }

    public static void loadLocalImage(String path, ImageView imageView) {
        // The path is wrapped in a File first, so a null path throws NullPointerException from the
        // File constructor before Glide sees the request.
        Glide.with(context()).load(new File(path)).into(imageView);
    }

    /**
     * A smaller copy of the image where the image host can serve one.
     */
    public static void loadThumbnail(String url, ImageView imageView) {
        // Asks for a 150 by 150 version: a host URL such as "a.jpg" is requested as
        // "a.jpg?imageslim|imageView2/1/w/150/h/150", and any other URL loads unchanged at full
        // size.
        load(ImageUrlBuilder.buildSizedUrl(url, 150, 150), imageView);
    }

    /**
     * The image in grey, for decorations that have run out.
     */
    public static void loadExpiredImage(String url, ImageView imageView) {
        // No crop runs here, so the grey image keeps the source's size and proportions until the
        // ImageView scales it.
        Glide.with(context()).load(url).transform(new GrayTransformation()).into(imageView);
    }

    public static void loadRoundImage(String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image that
        // fills the view; in the other order the crop could cut the rounding away. The radius is
        // in pixels.
        Glide.with(context()).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public static void loadRoundImage(String url, ImageView imageView, int radius, int placeholder) {
        Glide.with(context()).load(url).transform(new CenterCrop(), new RoundedCorners(radius))
                .placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadRounded(String url, ImageView imageView, int radius) {
        loadRoundImage(url, imageView, radius);
    }

    /**
     * Rounded corners of the given radius, outlined by a border of the given width and colour.
     */
    public static void loadRoundedWithBorder(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        // The border is drawn on the already cropped bitmap, so it follows the edges that are
        // actually visible.
        Glide.with(context()).load(url)
                .transform(new CenterCrop(), new BorderTransformation(radius, borderWidth, borderColor))
                .into(imageView);
    }

    public static void loadRoundedImage(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        loadRoundedWithBorder(url, imageView, radius, borderWidth, borderColor);
    }

    public static void loadWithBorder(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        loadRoundedWithBorder(url, imageView, radius, borderWidth, borderColor);
    }

    public static void loadImageWithBorder(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        loadRoundedWithBorder(url, imageView, radius, borderWidth, borderColor);
    }

    public static void loadAvatarWithBorder(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        loadAvatar(url, imageView, radius, borderWidth, borderColor);
    }

    /**
     * Like loadRoundedWithBorder, showing the default head while loading or when it fails.
     */
    public static void loadAvatar(String url, ImageView imageView, int radius, int borderWidth, int borderColor) {
        // The default_user_head drawable shows while loading and replaces the image on failure.
        // Glide does not transform placeholders, so it appears without the rounding and border.
        Glide.with(context()).load(url)
                .transform(new CenterCrop(), new BorderTransformation(radius, borderWidth, borderColor))
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(imageView);
    }

    public static void loadDrawee(SimpleDraweeView draweeView, String url) {
        // setOldController gives the builder the view's current controller so Fresco can reuse it.
        // setAutoPlayAnimations starts animated images as soon as they are decoded.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build());
    }

    public static void loadDraweeImage(SimpleDraweeView draweeView, String url) {
        loadDrawee(draweeView, url);
    }

    public static void loadImage(SimpleDraweeView draweeView, String url) {
        loadDrawee(draweeView, url);
    }

    public static void loadAnimatedImage(SimpleDraweeView draweeView, String url) {
        loadDrawee(draweeView, url);
    }

    public static void loadBitmap(String url, LoadListener listener) {
        // The no-argument CustomTarget asks for the original size, so the bitmap is not scaled.
        // The target is not returned, so the caller cannot cancel the request. listener must be
        // non-null, because both callbacks call it directly.
        Glide.with(context()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Sets a chat bubble as the view's background. The image for the screen's density is used
     * (x3, x2, else the base one); a compiled nine-patch stretches by its patches.
     */
    public static void loadNinePatchBackground(String url, String url2x, String url3x, View view) {
        // Density picks the source: from 3 up url3x is preferred, from 2 up url2x, and an empty
        // choice falls one step down. E.g. density 3 with url3x empty and url2x set loads url2x;
        // density 1.5 always loads url.
        float density = view.getResources().getDisplayMetrics().density;
        String source = density >= 3 && !TextUtils.isEmpty(url3x) ? url3x
                : density >= 2 && !TextUtils.isEmpty(url2x) ? url2x : url;
        // SIZE_ORIGINAL decodes the full image without waiting for the view to be measured, and
        // the drawable set as background does all the stretching.
        Glide.with(context()).asBitmap().load(source).override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<View, Bitmap>(view) {
            // Holds the drawable this target set, so clearing only removes a background that is
            // still this one.
            private Drawable shown;

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Only a bitmap decoded from a compiled nine-patch carries a chunk, and
                // isNinePatchChunk checks it before NinePatchDrawable uses it. Any other image
                // becomes a BitmapDrawable that stretches as a whole. The empty Rect gives zero
                // padding.
                byte[] chunk = bitmap.getNinePatchChunk();
                shown = chunk != null && NinePatch.isNinePatchChunk(chunk)
                        ? new NinePatchDrawable(view.getResources(), bitmap, chunk, new Rect(), null)
                        : new BitmapDrawable(view.getResources(), bitmap);
                view.setBackground(shown);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Glide calls this when it clears the request, for example when a new load starts
                // on the same view; the identity check keeps a background set in the meantime.
                if (shown != null && view.getBackground() == shown) {
                    view.setBackground(null);
                }
                shown = null;
            }
        });
    }

    public static void loadBubbleBackground(String url, String url2x, String url3x, View view) {
        loadNinePatchBackground(url, url2x, url3x, view);
    }

    private static class BorderTransformation extends BitmapTransformation {
        private final int radius;
        private final int borderWidth;
        private final int borderColor;

        BorderTransformation(int radius, int borderWidth, int borderColor) {
            this.radius = radius;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            // The result has the source's size, not outWidth by outHeight; setHasAlpha keeps the
            // cut corners transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            // The outline is inset by half the border width because a stroke is centred on its
            // path. For a 200 by 200 bitmap with a 4 px border the rect spans 2 to 198, and the
            // stroke covers 0 to 200.
            RectF rect = new RectF(borderWidth / 2f, borderWidth / 2f,
                    source.getWidth() - borderWidth / 2f, source.getHeight() - borderWidth / 2f);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A CLAMP shader fills the shape with the source pixels at their own positions, so the
            // image is clipped to the outline, not scaled into it.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(borderWidth);
                border.setColor(borderColor);
                canvas.drawRoundRect(rect, radius, radius, border);
            }
            return result;
        }

        /**
         * All three parameters go into the id. Instances with equal values count as the same
         * transformation for Glide's caches, and any difference gets its own cache entry.
         */
        private String id() {
            return "ImageLoader.Border" + radius + "," + borderWidth + "," + borderColor;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BorderTransformation && ((BorderTransformation) o).id().equals(id());
        }

        @Override
        public int hashCode() {
            return id().hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(id().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The output keeps the source size. Saturation 0 turns every pixel grey and leaves alpha as it
     * was.
     */
    private static class GrayTransformation extends BitmapTransformation {
        /**
         * This transformation has no parameters, so every instance equals every other and all of
         * them share this one cache key.
         */
        private static final String ID = "ImageLoader.Gray";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(source, 0, 0, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GrayTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }
    }
}
