/*
 * Animates one prize bitmap, advancing one frame per draw call. Each frame moves it a fixed step
 * from near the bottom centre toward a random target, grows its scale from 0 in steps of 1/45, and
 * raises its alpha by 10.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 从底部中央飞向随机位置、逐渐放大并淡入的奖品图片
 */

public class PrizeItem {

    /**
     * 创建时间
     */
    private long startTime;

    private Bitmap bitmap;
    private Matrix matrix;
    private double frameCount = 45;
    private Paint paint;
    private int alpha = 6;

    private float x;
    private float y;

    /**
     * 当前缩放比例，从0开始
     */
    private float scale = 0;

    private double targetX;
    private double targetY;

    private double stepX;
    private double stepY;

    private double scaleStep;

    public PrizeItem(Bitmap bitmap, int width, int height) {
        matrix = new Matrix();
        paint = new Paint();
        this.bitmap = bitmap;
        x = width / 2;
        y = height - 150;
        // For example, with a 1080x1920 area and a 200x200 bitmap, the start is (540, 1770),
        // targetX lies in [0, 880) and targetY in [0, 860). That makes stepX (targetX - 540) / 45,
        // and stepY negative.
        targetX = Math.random() * (width - this.bitmap.getWidth());
        targetY = Math.random() * (height / 2 - this.bitmap.getHeight() / 2);
        stepX = (targetX - x) / frameCount;
        stepY = (targetY - y) / frameCount;
        scaleStep = 1.0 / frameCount;
        startTime = System.currentTimeMillis();
    }

    public void draw(Canvas canvas) {
        matrix.reset();
        // The translation uses the position from before this frame's step. Once x reaches or
        // passes targetX it stops, so it overshoots by at most one step.
        matrix.preTranslate(x, y);
        if (stepX > 0 && targetX > x || stepX < 0 && targetX < x) {
            x += stepX;
        }

        if (targetY < y) {
            y += stepY;
        }
        // Scale is applied only while below 1; the first draw uses scale 0. Once scale passes 1,
        // no scale is set and the bitmap draws at its own size.
        if (scale < 1) {
            matrix.preScale(scale, scale);
            scale += scaleStep;
        }
        // Alpha is set to 6, 16, ... 246 over the first 25 draws; after that the paint keeps 246.
        if (alpha < 256) {
            paint.setAlpha(alpha);
            alpha += 10;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getStartTime() {
        return startTime;
    }
}
