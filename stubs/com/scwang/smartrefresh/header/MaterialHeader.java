// Stand-in for SmartRefreshHeader 1.0.5 (not served here): header.MaterialHeader, a spinning circle, optionally
// over a bezier wave.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private boolean showBezierWave;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public MaterialHeader(Context context) {
        super(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMinimumHeight(size * 2);
        setWillNotDraw(false);
        wavePaint.setColor(0x1f000000);
        // The library draws its own material circle that grows and turns with the pull; this stub
        // shows a plain ProgressBar that spins all the time.
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showBezierWave) {
            wavePath.reset();
            wavePath.lineTo(getWidth(), 0);
            wavePath.quadTo(getWidth() / 2f, getHeight() * 2f, 0, 0);
            canvas.drawPath(wavePath, wavePaint);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
