// Stand-in for hellocharts-library 1.5.8 (served, but its views need the old support library, android.support.v4,
// which is not on the class path): view.LineChartView. It draws the axes (labels, grid and separation lines) and
// each line (straight or cubic, filled, points, value labels) in the current viewport; when interactive, a
// horizontal pinch zooms and a drag pans inside the maximum viewport.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private LineChartData data = new LineChartData();
    private final Viewport maximum = new Viewport();
    private final Viewport current = new Viewport();
    private boolean viewportCalculationEnabled = true;
    private boolean interactive = true;
    private ZoomType zoomType;
    private boolean containerScrollEnabled;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float left, top, right, bottom;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomType == null) return false;
                float width = (current.right - current.left) / detector.getScaleFactor();
                float focus = current.left + (detector.getFocusX() - left) / Math.max(1, right - left) * (current.right - current.left);
                setCurrent(focus - width / 2, focus + width / 2);
                return true;
            }
        });
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    /** The parent (a scrolling list) does not take horizontal drags away from the chart. */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        // The type is ignored and the parent is kept from intercepting for as long as the chart is
        // touched; the library gives the drag back to the parent once the chart cannot scroll
        // further that way.
        containerScrollEnabled = enabled;
    }

    public void setLineChartData(LineChartData data) {
        this.data = data == null ? new LineChartData() : data;
        if (viewportCalculationEnabled) calculateViewport();
        invalidate();
    }

    /** false keeps the viewports that were set instead of fitting them to the data. */
    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void setMaximumViewport(Viewport viewport) {
        copy(viewport, maximum);
        invalidate();
    }

    public void setCurrentViewport(Viewport viewport) {
        // The viewport is copied as given; the library clips the current viewport to the maximum
        // one.
        copy(viewport, current);
        invalidate();
    }

    private static void copy(Viewport from, Viewport to) {
        to.left = from.left;
        to.top = from.top;
        to.right = from.right;
        to.bottom = from.bottom;
    }

    private void calculateViewport() {
        boolean first = true;
        for (Line line : data.lines) {
            for (PointValue p : line.values) {
                if (first) {
                    maximum.left = maximum.right = p.getX();
                    maximum.top = maximum.bottom = p.getY();
                    first = false;
                }
                maximum.left = Math.min(maximum.left, p.getX());
                maximum.right = Math.max(maximum.right, p.getX());
                maximum.bottom = Math.min(maximum.bottom, p.getY());
                maximum.top = Math.max(maximum.top, p.getY());
            }
        }
        copy(maximum, current);
    }

    private void setCurrent(float l, float r) {
        float maxWidth = maximum.right - maximum.left;
        float width = Math.min(Math.max(r - l, maxWidth / 20), maxWidth);
        l = Math.max(maximum.left, Math.min(l, maximum.right - width));
        current.left = l;
        current.right = l + width;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) return super.onTouchEvent(event);
        if (containerScrollEnabled && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Only a pinch and a drag are handled here; the library also zooms on a double tap and
        // keeps scrolling with a fling after the finger lifts.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && right > left) {
            float dx = (lastX - event.getX()) / (right - left) * (current.right - current.left);
            setCurrent(current.left + dx, current.right + dx);
        }
        lastX = event.getX();
        return true;
    }

    private float x(float value) {
        float width = current.right - current.left;
        return width == 0 ? left : left + (value - current.left) / width * (right - left);
    }

    private float y(float value) {
        float height = current.top - current.bottom;
        return height == 0 ? bottom : bottom - (value - current.bottom) / height * (bottom - top);
    }

    private String label(Axis axis, AxisValue value) {
        String text = value.getText();
        return text.length() > axis.maxLabelChars && axis.maxLabelChars > 0 ? text.substring(0, axis.maxLabelChars) : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Axis axisX = data.axisXBottom, axisY = data.axisYLeft;
        left = getPaddingLeft() + (axisY != null ? textSize(axisY) * Math.max(axisY.maxLabelChars, 1) * 0.7f + 4 * density : 0);
        top = getPaddingTop() + 8 * density;
        right = getWidth() - getPaddingRight() - 8 * density;
        bottom = getHeight() - getPaddingBottom() - (axisX != null ? textSize(axisX) * (axisX.hasTiltedLabels ? 2 : 1.5f) : 0);
        canvas.save();
        if (axisY != null) {
            for (AxisValue value : axisY.values) {
                float y = y(value.getValue());
                if (y < top - 1 || y > bottom + 1) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisY.textColor);
                paint.setTextSize(textSize(axisY));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(axisY, value), left - 4 * density, y + paint.getTextSize() / 3, paint);
                if (axisY.hasLines) drawLine(canvas, axisY.textColor, left, y, right, y);
            }
            if (axisY.hasSeparationLine) drawLine(canvas, axisY.textColor, left, top, left, bottom);
        }
        if (axisX != null) {
            for (AxisValue value : axisX.values) {
                float x = x(value.getValue());
                if (x < left - 1 || x > right + 1) continue;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisX.textColor);
                paint.setTextSize(textSize(axisX));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.save();
                canvas.rotate(axisX.hasTiltedLabels ? -45 : 0, x, bottom + paint.getTextSize());
                canvas.drawText(label(axisX, value), x, bottom + paint.getTextSize() * 1.2f, paint);
                canvas.restore();
                if (axisX.hasLines) drawLine(canvas, axisX.textColor, x, top, x, bottom);
            }
            if (axisX.hasSeparationLine) drawLine(canvas, axisX.textColor, left, bottom, right, bottom);
        }
        canvas.clipRect(left, 0, right, bottom);
        for (Line line : data.lines) drawDataLine(canvas, line);
        canvas.restore();
    }

    private float textSize(Axis axis) {
        return axis.textSize * getResources().getDisplayMetrics().scaledDensity;
    }

    private void drawLine(Canvas canvas, int color, float x1, float y1, float x2, float y2) {
        paint.setColor(color);
        paint.setStrokeWidth(density);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void drawDataLine(Canvas canvas, Line line) {
        List<PointValue> values = line.values;
        if (values.isEmpty()) return;
        path.reset();
        for (int i = 0; i < values.size(); i++) {
            float px = x(values.get(i).getX()), py = y(values.get(i).getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else if (line.cubic) {
                float prevX = x(values.get(i - 1).getX()), prevY = y(values.get(i - 1).getY());
                float midX = (prevX + px) / 2;
                path.cubicTo(midX, prevY, midX, py, px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setColor(line.color);
        if (line.hasLines) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.strokeWidth * density);
            canvas.drawPath(path, paint);
        }
        if (line.filled) {
            path.lineTo(x(values.get(values.size() - 1).getX()), bottom);
            path.lineTo(x(values.get(0).getX()), bottom);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(64);
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.FILL);
        for (PointValue value : values) {
            float px = x(value.getX()), py = y(value.getY());
            if (line.hasPoints) canvas.drawCircle(px, py, line.pointRadius * density, paint);
            if (line.hasLabels) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
                float v = value.getY();
                canvas.drawText(v == (long) v ? String.valueOf((long) v) : String.valueOf(v), px, py - line.pointRadius * density - 4 * density, paint);
            }
        }
    }
}
