package com.nortatec.core.widget.datapick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时、分滚轮选择（24小时制）
 */
public class TimePicker extends LinearLayout implements NumberPicker.Formatter {

	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Hours 0–23 and minutes 0–59, both starting at 0.
		hourPicker = addPicker(context, 23);
		minutePicker = addPicker(context, 59);
		// Starts at the current time.
		setCalendar(Calendar.getInstance());
	}

	private NumberPicker addPicker(Context context, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		// This class formats both wheels, so every value appears with two digits.
		picker.setFormatter(this);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** 两位数显示，如“05” */
	@Override
	public String format(int value) {
		// Locale.US keeps ASCII digits whatever the device locale.
		return String.format(Locale.US, "%02d", value);
	}

	/** 显示日历的时分 */
	public void setCalendar(Calendar calendar) {
		hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(calendar.get(Calendar.MINUTE));
	}

	public int getHourOfDay() {
		return hourPicker.getValue();
	}

	public int getMinute() {
		return minutePicker.getValue();
	}

	/** 时间文字，如“09:05” */
	public String getTime() {
		return String.format(Locale.US, "%02d:%02d", getHourOfDay(), getMinute());
	}
}
