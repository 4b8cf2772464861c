/*
 * Draws one image file scaled to fit inside a fixed width and height and centred there. The
 * constructor decodes the file through a blocking Glide request; an empty path or a failed load
 * leaves nothing to draw, and then draw, setAlpha and setColorFilter do nothing.
 */
package com.evdeza.papa.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.concurrent.Future;

public class ImageDrawable extends Drawable {
    private String path;
    private float scale;
    private int width;
    private int height;
    private Context context;
    private ImagePiece piece;
    private int offsetX;
    private int offsetY;
    private Paint paint;

    ImageDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        if (!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }

    private void loadBitmap() {
        // 根据path获取Bitmap
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // The smaller of the two ratios makes the image fit both ways: a 400x200 file in a 100x100
        // box gives 0.25 and 0.5, so the scale is 0.25 and the override is 100x50.
        float realScaleX = (width + 0.0f) / (opt.outWidth);
        float realScaleY = (height + 0.0f) / (opt.outHeight);
        scale = realScaleX > realScaleY ? realScaleY : realScaleX;

        Future<Bitmap> future = GlideApp.with(context).asBitmap()
                .dontTransform()
                .dontAnimate()
                .override((int) (opt.outWidth * scale), (int) (opt.outHeight * scale))
                .load(path)
                .submit();
        Bitmap bitmap = null;
        try {
            // get() blocks until the load finishes; a failure is printed and leaves bitmap null.
            bitmap = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        piece = new ImagePiece(bitmap, computeBounds(bitmap));
        // The offsets use the size Glide actually returned; the 100x50 example gets an offsetX of
        // 0 and an offsetY of 25.
        offsetX = (width - bitmap.getWidth()) / 2;
        offsetY = (height - bitmap.getHeight()) / 2;
        // The paint exists only after a successful load, so an alpha or colour filter set before
        // or without one is dropped.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (piece == null || piece.bitmap == null) return;
        canvas.drawBitmap(piece.bitmap,
                offsetX + piece.bounds.left,
                offsetY + piece.bounds.top,
                paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (paint != null) paint.setColorFilter(colorFilter);
    }

    /**
     * The bounds sit at the origin with the bitmap's size, so only the offsets position the image.
     */
    private android.graphics.Rect computeBounds(Bitmap bitmap) {
        android.graphics.Rect r = new android.graphics.Rect();

        r.left = 0;
        r.top = 0;
        r.right = r.left + bitmap.getWidth();
        r.bottom = bitmap.getHeight();

        return r;
    }

    private class ImagePiece {
        private Bitmap bitmap;
        private android.graphics.Rect bounds;

        ImagePiece(Bitmap bitmap, android.graphics.Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
