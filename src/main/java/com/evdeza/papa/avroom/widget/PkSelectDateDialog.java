/*
 * Bottom-sheet dialog with three wheels (day, today or tomorrow; hour; minute) that turns the
 * picked values into epoch milliseconds and a formatted text for a DateSelectListener. Each
 * wheel's select callback writes its index straight into a field, which works because every item's
 * index equals its value. fillWheels preselects the current hour and minute and sets the fields to
 * match. Pressing confirm computes the time from those fields, passes it to the listener if one is
 * set, and always dismisses.
 */
package com.evdeza.papa.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import cn.qqtheme.framework.entity.WheelItem;
import cn.qqtheme.framework.widget.WheelView;

import com.bytedance.signal.R;
import com.evdeza.papa.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PkSelectDateDialog extends Dialog {

	private Context context;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView confirmButton;

	private DateSelectListener dateListener;

	/**
	 * Indices from the three wheels; they serve as the day offset, hour and minute because item i
	 * of each wheel stands for value i.
	 */
	int selectedDayOffset = 0;//0:今天，1：明天
	int selectedHour = 0;
	int selectedMinute = 0;

	private List<ContinueDateBean> dayItems = new ArrayList<>(2);
	private List<ContinueDateBean> hourItems = new ArrayList<>(24);
	private List<ContinueDateBean> minuteItems = new ArrayList<>(60);

	/**
	 * Result of computeSelectedTime, read right after it runs in the confirm handler.
	 */
	private long selectedMillis = 0;

	private String selectedText = "";

	public interface DateSelectListener {
		void onDateSelected(long millis,String timeText);
	}

	/**
	 * Wheel entry pairing a label with its index; getName supplies the text the wheel draws.
	 */
	public class ContinueDateBean implements WheelItem {
		public int position;
		public String showTimeStr;
		public ContinueDateBean(String time, int position) {
			this.position = position;
			this.showTimeStr = time;
		}

		@Override
		public String getName() {
			return showTimeStr;
		}
	}

	public PkSelectDateDialog(Context context) {
		this(context, R.style.PapaBottomSheetDialog);
	}

	public PkSelectDateDialog(Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pk_select_date);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		initWheels();
	}

	/**
	 * Builds the labels, with minutes zero-padded so 5 shows as "05分", and preselects the current
	 * hour and minute. The fields are set directly too, so the result matches the wheels even if
	 * the user confirms without scrolling.
	 */
	private void fillWheels() {
		dayItems.add(new ContinueDateBean("今天", 0));
		dayItems.add(new ContinueDateBean("明天", 1));
		dayWheel.setItems(dayItems);

		for (int i = 0; i < 24 ; i++ ){
			hourItems.add(new ContinueDateBean(i+"点", i));
		}
		hourWheel.setItems(hourItems);

		for (int i = 0; i < 60 ; i++ ){
			if (i<10){
				minuteItems.add(new ContinueDateBean("0"+i+"分", i));
			}else{
				minuteItems.add(new ContinueDateBean(i+"分", i));
			}
		}
		minuteWheel.setItems(minuteItems);
		Calendar calendar=Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		hourWheel.setSelectedIndex(hour);
		minuteWheel.setSelectedIndex(minute);
		selectedHour = hour;
		selectedMinute = minute;
	}

	private void initWheels() {
		dayWheel = (WheelView)findViewById(R.id.wheel_day);
		hourWheel = (WheelView)findViewById(R.id.wheel_hour);
		minuteWheel = (WheelView)findViewById(R.id.wheel_minute);
		confirmButton = (TextView)findViewById(R.id.dialog_ok_btn);
		//天
		dayWheel.setSelectedIndex(0);
		dayWheel.setDividerConfig(null);//不设置分割线
		dayWheel.setCycleDisable(true);
		dayWheel.setTextSize(20);
		dayWheel.setUseWeight(true);
		dayWheel.setTextPadding(12);
		dayWheel.setVisibleItemCount(9);
		dayWheel.setTypeface(Typeface.DEFAULT_BOLD);
		dayWheel.setTextColor(Color.parseColor("#FF999999"),Color.parseColor("#FF333333"));
		dayWheel.setOnItemSelectListener(
				new WheelView.OnItemSelectListener() {
					@Override
					public void onSelected(int selectedIndex, Object item) {
						selectedDayOffset = selectedIndex;
					}
				});
		//小时
		hourWheel.setDividerConfig(null);//不设置分割线
		hourWheel.setCycleDisable(true);
		hourWheel.setTextSize(20);
		hourWheel.setUseWeight(true);
		hourWheel.setTextPadding(12);
		hourWheel.setVisibleItemCount(9);
		hourWheel.setTypeface(Typeface.DEFAULT_BOLD);
		hourWheel.setTextColor(Color.parseColor("#FF999999"),Color.parseColor("#FF333333"));
		hourWheel.setOnItemSelectListener(
				new WheelView.OnItemSelectListener() {
					@Override
					public void onSelected(int selectedIndex, Object item) {
						selectedHour = selectedIndex;
					}
				});
		//分钟
		minuteWheel.setDividerConfig(null);//不设置分割线
		minuteWheel.setCycleDisable(true);
		minuteWheel.setTextSize(20);
		minuteWheel.setUseWeight(true);
		minuteWheel.setTextPadding(12);
		minuteWheel.setVisibleItemCount(9);
		minuteWheel.setTypeface(Typeface.DEFAULT_BOLD);
		minuteWheel.setTextColor(Color.parseColor("#FF999999"),Color.parseColor("#FF333333"));
		minuteWheel.setOnItemSelectListener(
				new WheelView.OnItemSelectListener() {
					@Override
					public void onSelected(int selectedIndex, Object item) {
						selectedMinute = selectedIndex;
					}
				});
		// The time is computed only when a listener exists; the dialog closes either way.
		confirmButton.setOnClickListener(view -> {
			if (dateListener != null) {
				computeSelectedTime();
				dateListener.onDateSelected(selectedMillis,selectedText);
			}
			dismiss();
		});
		// Filled last, after every wheel is configured and its listener registered.
		fillWheels();
	}

	private void computeSelectedTime(){
		// Finds local midnight by shifting now by the current offset, truncating to whole days and
		// shifting back, then adds the picked day, hour and minute. For example, tomorrow at 20:05
		// adds 86,400,000 + 72,000,000 + 300,000 ms. Each term fits in an int.
		long now = System.currentTimeMillis();
		int offset = TimeZone.getDefault().getOffset(now);
		selectedMillis = (now+offset)/(24*60*60*1000)*(24*60*60*1000)
				-offset
				+ selectedDayOffset * 24 * 60 * 60 * 1000
				+ selectedHour * 60 * 60 * 1000
				+ selectedMinute * 60 * 1000;
		selectedText = DateUtils.formatDateTime(selectedMillis);
	}

	public void setDateListener(DateSelectListener listener) {
		this.dateListener = listener;
	}
}
