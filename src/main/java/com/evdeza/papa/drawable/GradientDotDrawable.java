/*
 * Paints a rounded square filled with a radial gradient of one color, partly transparent at the
 * center and opaque at the edge, centered in the intrinsic dotWidth by dotHeight box. The
 * constructor halves the given gradient size into a radius. The first draw builds the shader and
 * later draws reuse it. Each draw fills a square whose half-side equals that radius, with 8dp
 * corners.
 */
package com.evdeza.papa.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.utils.DensityUtils;

public class GradientDotDrawable extends Drawable {

    private final Paint paint;
    private int dotWidth;
    private int dotHeight;
    private int color;
    private int gradientRadius;
    private Context context;
    private int padding;
    private int strokeWidth;
    private RadialGradient gradient;
    private float ratio;
    private float radius = DensityUtils.dpToPx(8.0f);

    public GradientDotDrawable(Context context, int dotWidth, int dotHeight, int color,
                               int gradientRadius, int padding, float ratio) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = DensityUtil.dipToPx(context, 2.4f);
        paint.setStrokeWidth(strokeWidth);

        this.dotWidth = dotWidth;
        this.dotHeight = dotHeight;
        this.color = color;
        this.context = context;
        // Stored as half the passed size, so the argument is the full side length of the painted
        // square.
        this.gradientRadius = gradientRadius / 2;
        this.padding = padding;
        this.ratio = ratio;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Builds the gradient only while it is null. The first draw builds it, and every call
        // paints the square.
        if (gradient == null) {
            // RadialGradient rejects a radius of zero or less, so such a size is raised to 1px.
            if (gradientRadius <= 0) {
                gradientRadius = 1;
            }
            int centerX = dotWidth / 2;
            int centerY = dotHeight / 2;
            strokeWidth = DensityUtil.dipToPx(context, 1.8f);
            int a0 = 200;
            // Splits the RGB channels and drops the color's own alpha: for 0xFF3366CC this gives r
            // = 51, g = 102, b = 204, producing an alpha-200 center color and an opaque edge color
            // of the same hue.
            int r0 = (color & 0x00ff0000) >> 16;
            int g0 = (color & 0x0000ff00) >> 8;
            int b0 = color & 0x000000ff;
            int color0 = Color.argb(a0, r0, g0, b0);

            int a1 = 255;
            int r1 = (color & 0x00ff0000) >> 16;
            int g1 = (color & 0x0000ff00) >> 8;
            int b1 = color & 0x000000ff;
            int color1 = Color.argb(a1, r1, g1, b1);

            paint.setStyle(Paint.Style.FILL);
            // CLAMP keeps the edge color beyond the radius, which fills the square's corners
            // outside the circle.
            gradient = new RadialGradient(centerX, centerY, gradientRadius,
                    color0, color1, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        // The center comes from the intrinsic size, not getBounds(): dotWidth 60, dotHeight 60 and
        // a passed size of 40 give the square from (10, 10) to (50, 50).
        int centerX = dotWidth / 2;
        int centerY = dotHeight / 2;

        int width = (int) (gradientRadius);
        int height = (int) (gradientRadius);

        RectF rectF = new RectF();
        rectF.set(centerX - width, centerY - height, centerX + width, centerY + height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return dotHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return dotWidth;
    }

    @Override
    public int getMinimumHeight() {
        // Reports a 55dp minimum in both directions whatever the dot size.
        return DensityUtil.dipToPx(context, 55f);
    }

    @Override
    public int getMinimumWidth() {
        return DensityUtil.dipToPx(context, 55f);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
