// Stand-in for hellocharts-library 1.5.8 (served, but its views need the old support library, android.support.v4, which is not on the class path): model.Line.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Line {
    public List<PointValue> values = new ArrayList<>();
    public int color = 0xff33b5e5;
    public ValueShape shape = ValueShape.CIRCLE;
    public boolean hasLines = true;
    public boolean hasLabels;
    public boolean hasPoints = true;
    public boolean filled;
    public boolean cubic;
    public int strokeWidth = 3;
    public int pointRadius = 6;

    public Line setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<>() : values;
        return this;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    /** The y value written over each point. */
    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    /** The area under the line is filled. */
    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    /** Smooth curves between the points instead of straight segments. */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    /** In dp. */
    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** In dp. */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }
}
