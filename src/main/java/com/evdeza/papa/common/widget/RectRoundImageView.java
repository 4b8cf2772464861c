/*
 * Draws its image clipped to a rounded rectangle the size of the view. The clip path is rebuilt
 * before each draw, so it follows size changes.
 */
package com.evdeza.papa.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners (8dp).
 */
public class RectRoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final float radius;

    public RectRoundImageView(Context context) {
        this(context, null);
    }

    public RectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp to pixels: at density 3, the radius is 8 × 3 = 24 px.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Save and restore bound the clip to this draw, so whatever is drawn after the view's own
        // content is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
