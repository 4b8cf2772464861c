package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.signal.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * <p>
 *  产出、消耗收益图
 */
public class FortuneChartView extends RelativeLayout {

    private LineChartView chartView;
    private Line firstLine;//产出
    private Line secondLine;//消耗
    private Axis axisX;
    private Axis axisY;
    /**
     * Holds firstLine at index 0 and secondLine at index 1; every setter hands this same list to
     * chartData again.
     */
    private List<Line> lines = new ArrayList<>();

    private LineChartData chartData = new LineChartData();
    /**
     * Given to the X axis once in initAxes. setAxisXValues clears and refills this same instance
     * and never assigns a new list.
     */
    private List<AxisValue> axisXValues = new ArrayList<>();
    /**
     * Given to the Y axis once in initAxes. setAxisYValues clears and refills this same instance
     * in the same way.
     */
    private List<AxisValue> axisYValues = new ArrayList<>();

    public FortuneChartView(Context context) {
        this(context, null);
    }

    public FortuneChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FortuneChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before findViewById, or chartView is null.
     */
    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_fortune_chart_view, this, true);
        chartView = this.findViewById(R.id.chart);
        chartView.setInteractive(true);//支持放大缩小
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartView.setVisibility(View.VISIBLE);

        // Both lines and both axes must be built before chartData is attached to the chart below.
        initLines();
        initAxes();

        //绘制
        chartData.setLines(lines);
        chartView.setLineChartData(chartData);
    }

    private void initAxes() {
        //坐标轴相关
        //X轴
        axisX = new Axis();//x轴
        axisX.d(false);//X轴下面坐标轴字体是斜的显示还是直的显示(true是斜的显示)
        axisX.c(12);//x轴文字大小
        axisX.b(2);//X轴字数间隔（刻度值）
        axisX.b(true);//x轴是否显示线
        axisX.a(0x669a66fe);//X轴字体和X线颜色
        axisX.c(true);//x轴灰色线条跟着X变
        axisX.setValues(axisXValues);//x轴的显示
        chartData.a(axisX); // 将X轴添加到折线图中

        //y轴相关
        axisY = new Axis();// y轴
        axisY.b(true);//是否显示
        axisY.a(0x669a66fe);
        axisY.c(12);  // 设置字体大小
        axisY.b(5); // 刻度线的数量
        axisY.c(true);
        axisY.setValues(axisYValues);
        axisY.a(false);//Y左边是否有开始绘制刻度值
        chartData.b(axisY); // 设置Y轴为左边轴
    }

    /**
     * The two lines get the same settings except for the a(int) colour and the first b(boolean)
     * argument.
     */
    private void initLines() {
        firstLine = new Line();
        firstLine.a(0xff4d98ff);//线条颜色
        secondLine = new Line();
        secondLine.a(0xffff61ba);//线条颜色

        firstLine.setShape(ValueShape.CIRCLE);//线节点的形状（这里是点）
        firstLine.a(false);  //是否用线显示,这里没有所以设置false
        firstLine.b(false); //是否显示点的值
        firstLine.c(false); // (注：是否用形状显示节点, 如果为false 则没有圆点形状显示)
        firstLine.d(true);//设置区域下面的颜色是否显示
        firstLine.e(true); //是否有外圈阴影
        firstLine.c(1); //连接点与点中间那条线的宽度
        firstLine.b(2); //firstLine点显示的大小
        lines.add(firstLine);

        secondLine.setShape(ValueShape.CIRCLE);//线节点的形状（这里是点）
        secondLine.a(false);  //是否用线显示,这里没有所以设置false
        secondLine.b(true); //是否显示点的值
        secondLine.c(false); // (注：是否用形状显示节点, 如果为false 则没有圆点形状显示)
        secondLine.d(true);//设置区域下面的颜色是否显示
        secondLine.e(true); //是否有外圈阴影
        secondLine.c(1); //连接点与点中间那条线的宽度
        secondLine.b(2); //secondLine点显示的大小
        lines.add(secondLine);
    }

    /**
     * A null or empty list leaves the X axis with no labels. chartData is then pushed to the view
     * again.
     */
    public void setAxisXValues(List<AxisValue> axisXValueList) {
        axisXValues.clear();
        if (axisXValueList != null && axisXValueList.size() > 0) {
            axisXValues.addAll(axisXValueList);
        }
        chartData.setLines(lines);
        chartView.setLineChartData(chartData);
    }

    /**
     * A null or empty list leaves the Y axis with no labels. The visible window is then fixed from
     * maxValue. For example, maxValue 90 gives y 0..100 and x 0..9.
     */
    public void setAxisYValues(List<AxisValue> axisYValueList, int maxValue) {
        axisYValues.clear();
        if (axisYValueList != null && axisYValueList.size() > 0) {
            axisYValues.addAll(axisYValueList);
        }
        chartData.setLines(lines);
        chartView.setLineChartData(chartData);

        // Automatic viewport fitting is turned off so the fixed window below stays in place and is
        // not recalculated from the data.
        chartView.setViewportCalculationEnabled(false);
        Viewport maximumViewport = new Viewport();
        maximumViewport.top = maxValue + 10;
        maximumViewport.bottom= 0;
        maximumViewport.left = 0;
        // The X range is always 0..9, whatever x values the points carry.
        maximumViewport.right = 9;
        chartView.setMaximumViewport(maximumViewport);
        // Maximum and current are the same window, so the chart starts fully zoomed out.
        chartView.setCurrentViewport(maximumViewport);
    }

    /**
     * The data replaces all of the first line's points, and chartData is pushed to the view again.
     */
    public void setFirstLineData(List<PointValue> data) {
        //线的点添加总的线
        firstLine.setValues(data);
        chartData.setLines(lines);
        chartView.setLineChartData(chartData);
    }

    /**
     * This does the same as setFirstLineData, but for the second line.
     */
    public void setSecondLineData(List<PointValue> data) {
        secondLine.setValues(data);
        chartData.setLines(lines);
        chartView.setLineChartData(chartData);
    }
}
