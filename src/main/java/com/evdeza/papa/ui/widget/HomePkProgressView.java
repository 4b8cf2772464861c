/*
 * Draws a PK score bar as a custom View. setPkData stores both scores and the HomePkInfo, can fix
 * the width, and asks for a redraw. onDraw paints the whole bar red, then paints blue over the
 * left share from blueShare. The scores go at the two ends and the status text is centred on the
 * colour boundary. Sizes of text and padding follow the screen density.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evdeza.xchat_core.home.bean.HomePkInfo;

/**
 * The score bar on a PK room tile: blue share on the left, red on the right, the scores at the
 * ends and the PK state (or VS) in the middle.
 */
public class HomePkProgressView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Scales the 10dp text size and the 6dp end padding.
     */
    private final float density;
    private int blueScore;
    private int redScore;
    private HomePkInfo pkInfo;

    public HomePkProgressView(Context context) {
        this(context, null);
    }

    public HomePkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(10 * density);
    }

    /**
     * width is the bar width in pixels; 0 or less keeps the layout width.
     */
    public void setPkData(int width, int blueScore, int redScore, HomePkInfo pkInfo) {
        this.blueScore = blueScore;
        this.redScore = redScore;
        this.pkInfo = pkInfo;
        ViewGroup.LayoutParams params = getLayoutParams();
        // The layout is changed only for a positive width that differs from the current one, so
        // unchanged data causes no layout pass.
        if (width > 0 && params != null && params.width != width) {
            params.width = width;
            setLayoutParams(params);
        }
        invalidate();
    }

    /**
     * The blue share, kept between 20% and 80% so both sides stay visible; equal scores split
     * evenly.
     */
    float blueShare() {
        // 30 against 10 gives 0.75. 90 against 10 gives 0.9, clamped to 0.8. 0 against 5 gives 0,
        // raised to 0.2. Equal scores, 0 against 0 included, give 0.5 without dividing.
        float share = blueScore == redScore ? 0.5f : blueScore * 1f / (blueScore + redScore);
        return Math.max(0.2f, Math.min(0.8f, share));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        float split = w * blueShare();
        // The red bar is drawn full width first, and the blue one is drawn over its left part up
        // to split.
        barPaint.setColor(0xFFFF4D7E);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, barPaint);
        barPaint.setColor(0xFF4E7CFE);
        rect.set(0, 0, split, h);
        canvas.drawRoundRect(rect, r, r, barPaint);
        // ascent is negative, so this centres the text vertically: ascent -9 and descent 3 put the
        // baseline at h/2 + 3.
        float baseline = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        float pad = 6 * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(String.valueOf(blueScore), pad, baseline, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(redScore), w - pad, baseline, textPaint);
        if (pkInfo != null) {
            // invisibleVS false shows "VS". Otherwise invisibleStatusStr true shows nothing, and
            // false shows showPkStatusStr.
            String middle = !pkInfo.invisibleVS() ? "VS" : pkInfo.invisibleStatusStr() ? "" : pkInfo.showPkStatusStr();
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Centred on split, so the label sits on the colour boundary and moves with the
            // scores.
            canvas.drawText(middle, split, baseline, textPaint);
        }
    }
}
