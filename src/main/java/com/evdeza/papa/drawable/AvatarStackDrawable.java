/*
 * Draws several avatar bitmaps in one horizontal row, each partly covering the one before it,
 * centered in a fixed width-by-height box. When more than one URL is given, the constructor calls
 * loadBitmaps. loadBitmaps blocks while Glide fetches every URL at a shared size, works out the
 * overlap fraction, and stores each bitmap with its offset rectangle. draw then paints the stored
 * bitmaps in list order at startX and startY plus those offsets.
 */
package com.evdeza.papa.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.evdeza.papa.libcommon.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class AvatarStackDrawable extends Drawable {
    private List<StackItem> items;
    private Context context;
    private Paint paint;
    private int width;
    private int height;
    private int startX;
    private int startY;
    private float overlap;
    private List<String> urls;

    private class StackItem {
        private Bitmap bitmap;
        private Rect bounds;

        StackItem(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
    AvatarStackDrawable(Context context, List<String> urls, int width, int height) {
        this.urls = urls;
        this.width = width;
        this.height = height;
        this.context = context;
        if(urls.size() > 1) {
            loadBitmaps();
        }
    }

    private void loadBitmaps() {
        items = new ArrayList<>();
        int total = urls.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //load first bitmap to get bitmap size
        BitmapFactory.decodeFile(urls.get(0),options);
        // Height is 35dp capped at the source height, and width keeps the source aspect: at
        // density 2 with a 140 by 100 source, 70px high gives 70 / 100 * 140 = 98px wide.
        int imageHeight = DensityUtil.dipToPx(context,35f);
        if(imageHeight > options.outHeight) {
            imageHeight = options.outHeight;
        }
        int imageWidth = (int)((float)imageHeight / options.outHeight * options.outWidth);

        overlap = 0.5f;
        // This is the row width at half overlap: for five avatars, (int)(2.5 + 0.5) = 3 image
        // widths. If that is too wide, the overlap shrinks so the last image ends at the right
        // edge. With width 200 and image 98, (200 - 98) / 4 = 25 in integer division, and 25 / 98
        // is about 0.255.
        int barWidth = (int)(total / 2f + 0.5f) * imageWidth;
        if(barWidth > width) {
            overlap = (float)((width-imageWidth) / (total - 1)) / (float)imageWidth;
        }

        for(int i = 0; i < total; i++) {
            Future<Bitmap> target = GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                    .override(imageWidth,imageHeight).load(urls.get(i)).submit();
            Bitmap bitmap = null;
            try {
                // get() waits for each request in turn. A failed load is printed and skipped, so
                // items can be shorter than urls, while computeRect still uses the original index
                // and leaves a gap.
                bitmap = target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(bitmap == null) {
                continue;
            }
            StackItem item = new StackItem(bitmap, computeRect(bitmap, i));
            items.add(item);
        }

        // Centers the strip, one image plus (total - 1) overlap steps wide: three 98px images at
        // 0.5 span 196px, so in a 200px box startX is 2.
        startX = (int)((width - imageWidth * (1f + (total - 1) * overlap)) / 2);
        startY = (height-imageHeight)/2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for(int i = 0; i < items.size(); i++) {
            // Later entries are painted over earlier ones, so each avatar covers the right part of
            // the one before it.
            canvas.drawBitmap(items.get(i).bitmap, startX + items.get(i).bounds.left, startY + items.get(i).bounds.top,paint);
        }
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
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    private Rect computeRect(Bitmap bitmap, int i) {
        Rect rect = new Rect();
        rect.left = (int) (i * overlap * bitmap.getWidth());
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
