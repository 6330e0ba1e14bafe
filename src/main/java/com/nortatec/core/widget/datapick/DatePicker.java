package com.nortatec.core.widget.datapick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日滚轮选择。月份按Calendar的习惯从0开始（getMonth()为0即一月），界面上显示1～12。
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;

	final NumberPicker yearPicker;
	final NumberPicker monthPicker;
	final NumberPicker dayPicker;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		yearPicker = addPicker(context, MIN_YEAR, MAX_YEAR, 1.5f);
		// Shown as 1 to 12; getMonth() subtracts 1 to match Calendar.
		monthPicker = addPicker(context, 1, 12, 1);
		dayPicker = addPicker(context, 1, 31, 1);
		setCalendar(Calendar.getInstance());
	}

	private NumberPicker addPicker(Context context, int min, int max, float weight) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setOnValueChangedListener(this);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	/** 显示日历的年月日 */
	public void setCalendar(Calendar calendar) {
		yearPicker.setValue(calendar.get(Calendar.YEAR));
		monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
		// The day range must match the new month before the day is set, or a day such as 31 would
		// not fit the range of the month shown before.
		updateDayRange();
		dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return yearPicker.getValue();
	}

	/** 月份，0～11 */
	public int getMonth() {
		return monthPicker.getValue() - 1;
	}

	public int getDay() {
		return dayPicker.getValue();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A year or month change resizes the day range; March 31 changed to February 2023 ends
		// with day max 28.
		if (picker != dayPicker) {
			updateDayRange();
		}
	}

	/** 天数随年月变化（如二月28或29天） */
	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time and other fields so only the year, month and day set
		// below count.
		calendar.clear();
		calendar.set(getYear(), getMonth(), 1);
		// Year 2024 with month 1 (February) gives 29.
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
