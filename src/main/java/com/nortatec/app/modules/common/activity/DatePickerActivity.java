/*
 * Dialog-style screen for choosing a date, set up entirely from Intent extras. "defaulttime" in
 * yyyy-MM-dd format preselects the picker, "returnnow" shows a button handled by
 * DatePickerCurrentTimeListener, and "isShowDay" set to false hides the day column so only a month
 * is chosen. Confirm goes through DatePickerValidatedConfirmListener and cancel through
 * DatePickerCancelListener, each given this activity.
 */
package com.nortatec.app.modules.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.core.widget.datapick.ExpandDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @description 日期选择
 */
public class DatePickerActivity extends BaseActivity {
	ExpandDatePicker datePicker;
	Calendar calendar;
	// Button
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView nowButton;

	private String defaultTime;
	private boolean returnNow = false;
	boolean showDay = true;// 是否显示天
	/**
	 * Stored from the "beforeCurrent" extra, default false; onCreate itself never reads it.
	 */
	boolean restrictBeforeCurrent = false;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_pick);

		Intent intent = getIntent();
		if (intent != null) {
			defaultTime = intent.getStringExtra("defaulttime");
			returnNow = intent.getBooleanExtra("returnnow", false);
			showDay = intent.getBooleanExtra("isShowDay", true);
			restrictBeforeCurrent = intent.getBooleanExtra("beforeCurrent", false);
		}
		calendar = Calendar.getInstance();
		datePicker = (ExpandDatePicker) findViewById(R.id.datePicker);

		confirmButton = (TextView) findViewById(R.id.get_time_btn);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		nowButton = (TextView) findViewById(R.id.time_now);
		// The button is hidden unless the caller asked for it, but its click handler is attached
		// either way.
		if (returnNow) {
			nowButton.setVisibility(View.VISIBLE);
		} else {
			nowButton.setVisibility(View.GONE);
		}

		// 是否显示“日”，有些情况只需要精确到“月”
		if (!showDay) {
			datePicker.hideDayView();
		}
		// 设置“使用当前时间”点击事件
		nowButton.setOnClickListener(new DatePickerCurrentTimeListener(this));

		// Only a date in yyyy-MM-dd form is accepted here; an unparseable default is logged and
		// the picker keeps its own starting value.
		if (!TextUtils.isEmpty(defaultTime)) {
			try {
				Calendar defaultCalendar = Calendar.getInstance();
				defaultCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd")
						.parse(defaultTime));
				datePicker.setCalendar(defaultCalendar);
			} catch (Exception e) {
				AbLogUtil.d("DateAndTimePickerActivity", "parse error");
			}
		}
		// Confirm goes through the validating listener, which receives the activity so it can
		// reach the picker and the stored flags.
		confirmButton.setOnClickListener(new DatePickerValidatedConfirmListener(this));
		cancelButton.setOnClickListener(new DatePickerCancelListener(this));
	}
}
