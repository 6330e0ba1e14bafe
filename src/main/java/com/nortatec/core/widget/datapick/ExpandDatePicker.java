package com.nortatec.core.widget.datapick;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以隐藏“日”的日期选择（只选到年月）
 */
public class ExpandDatePicker extends DatePicker {

	public ExpandDatePicker(Context context) {
		super(context);
	}

	public ExpandDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 隐藏“日”，getDay()仍返回原来的值 */
	public void hideDayView() {
		// GONE also releases the day column's weight, so year and month share the whole row.
		dayPicker.setVisibility(GONE);
	}
}
