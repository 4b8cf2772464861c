// Stand-in for the picker.wheel.common library (AndroidPicker-style; no artifact found): widget.DatePicker, a
// bottom dialog with year, month and day wheels inside a date range. Months and days are 1-based.
package picker.wheel.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日";
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int year, month = 1, day = 1;
    private OnDateSelectListener listener;
    private WheelView monthWheel, dayWheel;

    public interface OnDateSelectListener {
        void onDatePicked(int year, int month, int day);
    }

    /** mode 0: year, month and day (the only mode the app uses). */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    private int firstMonth() {
        return year == startYear ? startMonth : 1;
    }

    private int firstDay() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    /** Puts the selection back inside the range and refills the month and day wheels. */
    private void clampAndFill() {
        year = Math.max(startYear, Math.min(endYear, year));
        int lastMonth = year == endYear ? endMonth : 12;
        month = Math.max(firstMonth(), Math.min(lastMonth, month));
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int lastDay = Math.min(calendar.getActualMaximum(Calendar.DAY_OF_MONTH), year == endYear && month == endMonth ? endDay : 31);
        day = Math.max(firstDay(), Math.min(lastDay, day));
        if (monthWheel != null) {
            monthWheel.setItems(numbers(firstMonth(), lastMonth));
            monthWheel.setSelectedIndex(month - firstMonth());
            dayWheel.setItems(numbers(firstDay(), lastDay));
            dayWheel.setSelectedIndex(day - firstDay());
        }
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        clampAndFill();
        WheelView yearWheel = makeWheel(numbers(startYear, endYear), year - startYear);
        monthWheel = makeWheel(new ArrayList<>(), 0);
        dayWheel = makeWheel(new ArrayList<>(), 0);
        clampAndFill();
        yearWheel.setOnItemSelectListener((index, item) -> {
            year = (Integer) item;
            clampAndFill();
        });
        monthWheel.setOnItemSelectListener((index, item) -> {
            month = (Integer) item;
            clampAndFill();
        });
        dayWheel.setOnItemSelectListener((index, item) -> day = (Integer) item);
        addWheel(row, yearWheel, yearLabel);
        addWheel(row, monthWheel, monthLabel);
        addWheel(row, dayWheel, dayLabel);
        return row;
    }

    private void addWheel(LinearLayout row, WheelView wheel, String label) {
        row.addView(wheel);
        TextView text = new TextView(activity);
        text.setText(label);
        row.addView(text);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) listener.onDatePicked(year, month, day);
    }
}
