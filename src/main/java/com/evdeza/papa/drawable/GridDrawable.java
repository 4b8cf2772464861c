/*
 * Draws several image files as a centred grid of tiles inside a fixed width and height. The
 * constructor lays the grid out once: layoutPieces picks rows and columns from the path count,
 * decodes each file through a blocking Glide request at a size fitted to one cell, and
 * computePieceBounds gives each tile its position. draw then paints the stored bitmaps at those
 * positions plus a centring offset, and the blocking decodes tie up the constructing thread.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.evdeza.papa.libcommon.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class GridDrawable extends Drawable {
    private List<String> paths;
    private int width;
    private int height;
    private Context context;
    private List<GridPiece> pieces = new ArrayList<>();
    private int offsetX;
    private int offsetY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GridDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        // An empty list skips layout and leaves no pieces to draw; layoutPieces needs at least one
        // piece to compute the offsets.
        if (paths.size() > 0) {
            layoutPieces();
        }
    }

    private void layoutPieces() {
        pieces = new ArrayList<>();
        int pathsSize = paths.size();
        int col, row;
        // Rows x columns by count: 1 gives 1x1, 2 gives 1x2, 3 or 4 give 2x2, 5 gives 2x3, and 6
        // or more give 3x3.
        if (pathsSize < 3) {
            row = 1;
        } else if (pathsSize < 6) {
            row = 2;
        } else {
            row = 3;
        }
        if (pathsSize <= 4) {
            if (pathsSize == 1) {
                col = 1;
            } else {
                col = 2;
            }
        } else {
            col = 3;
        }
        // Columns are never fewer than rows, so count is the column count; count equals row only
        // for 1, 3, 4, or six or more paths.
        int count = Math.max(row, col);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        for (int i = 0; i < pathsSize; i++) {
            float scaleFactor;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), opt);
            // scaleFactor is the source size over the cell size. With 4 paths, a width of 200 and
            // a 300x300 file it is 300 / 200 * 2 = 3, giving a 100 px tile; 2 and 5 paths scale by
            // height instead.
            if (count == row) {
                scaleFactor = ((opt.outWidth + 0.0f) / (width + 0.0f)) * count;
            } else {
                scaleFactor = ((opt.outHeight + 0.0f) / (height + 0.0f)) * count;
            }

            int overrideWidth = (int) (opt.outWidth / scaleFactor);
            int maxLimit = DensityUtil.dip2px(context, 28.0f);
            // Tiles are capped at 28 dp wide: at density 3 the cap is 84 px, so a 100 px tile
            // raises scaleFactor to 3.57 and the example tile becomes 84x84.
            if (overrideWidth > maxLimit) {
                scaleFactor = (overrideWidth / (maxLimit + 0.0f)) * scaleFactor;
            }
            // dontTransform skips Glide's fit transformations and override sets the decode size;
            // get() blocks until the load finishes, and a failure is caught and printed.
            Future<Bitmap> future = GlideApp.with(context).asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(overrideWidth > maxLimit ? maxLimit : overrideWidth, (int) (opt.outHeight / scaleFactor))
                    .load(paths.get(i))
                    .submit();
            Bitmap bitmap = null;
            try {
                bitmap = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                // A failed load is drawn as an empty tile of the requested size.
                bitmap = Bitmap.createBitmap(Math.max(1, overrideWidth > maxLimit ? maxLimit : overrideWidth),
                        Math.max(1, (int) (opt.outHeight / scaleFactor)), Bitmap.Config.ARGB_8888);
            }
            GridPiece piece = new GridPiece(bitmap, computePieceBounds(bitmap, i));
            pieces.add(piece);
        }
        // Centring uses the first tile's size for the whole grid: a width of 200 and two columns
        // of 84 px tiles give an offsetX of 16.
        offsetX = (width - col * pieces.get(0).bitmap.getWidth()) / 2;
        offsetY = (height - row * pieces.get(0).bitmap.getHeight()) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Only each tile's left and top are used; the right and bottom of its bounds are not read
        // here.
        for (int i = 0; i < pieces.size(); i++) {
            canvas.drawBitmap(pieces.get(i).bitmap,
                    offsetX + pieces.get(i).bounds.left,
                    offsetY + pieces.get(i).bounds.top,
                    paint);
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
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter apply to every tile through the one shared paint.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Places tile index in whole-tile steps. With 3 or 5 paths the top row is shifted half a tile
     * so it sits centered over the row below. More than five paths take the default case and fill
     * rows of three.
     */
    private android.graphics.Rect computePieceBounds(Bitmap bitmap, int index) {
        int pathsSize = paths.size();
        android.graphics.Rect r = new android.graphics.Rect();
        // Bounds are in grid space, before the centring offset. With 84 px tiles, 3 paths put tile
        // 0 at (42, 0) and tiles 1 and 2 at (0, 84) and (84, 84); in the default case tile 7 lands
        // at (84, 168), and index 9 onward starts a fourth row.
        switch (pathsSize) {
            case 1:
                r.left = 0;
                r.top = 0;
                r.right = r.left + bitmap.getWidth();
                r.bottom = bitmap.getHeight();
                break;
            case 2:
                r.left = index * bitmap.getWidth();
                r.top = 0;
                r.right = r.left + bitmap.getWidth();
                r.bottom = bitmap.getHeight();
                break;
            case 3:
                if (index == 0) {
                    r.left = bitmap.getWidth() / 2;
                    r.top = 0;
                    r.right = r.left + bitmap.getWidth();
                    r.bottom = bitmap.getHeight();
                } else {
                    r.left = (index - 1) * bitmap.getWidth();
                    r.top = bitmap.getHeight();
                    r.right = r.left + bitmap.getWidth();
                    r.bottom = r.top + bitmap.getHeight();
                }
                break;
            case 4:
                if (index < 2) {
                    r.left = index * bitmap.getWidth();
                    r.top = 0;
                    r.right = r.left + bitmap.getWidth();
                    r.bottom = bitmap.getHeight();
                } else {
                    r.left = (index - 2) * bitmap.getWidth();
                    r.top = bitmap.getHeight();
                    r.right = r.left + bitmap.getWidth();
                    r.bottom = r.top + bitmap.getHeight();
                }
                break;
            case 5:
                if (index < 2) {
                    r.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                    r.top = 0;
                    r.right = r.left + bitmap.getWidth();
                    r.bottom = bitmap.getHeight();
                } else {
                    r.left =  (index - 2) * bitmap.getWidth();
                    r.top = bitmap.getHeight();
                    r.right = r.left + bitmap.getWidth();
                    r.bottom = r.top + bitmap.getHeight();
                }
                break;
            default:
                r.left = (index % 3) * bitmap.getWidth();
                r.top = (index / 3) * bitmap.getHeight();
                r.right = r.left + bitmap.getWidth();
                r.bottom = r.top + bitmap.getHeight();
                break;
        }
        return r;
    }

    /**
     * Pairs a decoded bitmap with its position in grid space.
     */
    private class GridPiece {
        private Bitmap bitmap;
        private android.graphics.Rect bounds;

        GridPiece(Bitmap bitmap, android.graphics.Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
