// Stand-in for hellocharts-library 1.5.8 (served, but its views need the old support library, android.support.v4, which is not on the class path): model.LineChartData.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {
    public List<Line> lines = new ArrayList<>();
    public Axis axisXBottom;
    public Axis axisYLeft;

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<>() : lines;
        return this;
    }

    public LineChartData setAxisXBottom(Axis axis) {
        axisXBottom = axis;
        return this;
    }

    public LineChartData setAxisYLeft(Axis axis) {
        axisYLeft = axis;
        return this;
    }
}
