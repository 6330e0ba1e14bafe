/*
 * Dialog-style screen for choosing a date and a time, with the chosen value handled by
 * DateTimePickerConfirmListener and cancel handled by DateTimePickerCancelListener. onCreate reads
 * the "defaulttime" and "iscurmin" extras, gives the time picker a start one hour ahead, and then
 * lets a parseable default time override both pickers.
 */
package com.nortatec.app.modules.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.core.widget.datapick.DatePicker;
import com.nortatec.core.widget.datapick.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @description 日期时间选择
 */
public class DateAndTimePickerActivity extends BaseActivity {
	DatePicker datePicker;
	TimePicker timePicker;
	Calendar calendar;
	
	// Button
	private TextView confirmButton;
	private TextView cancelButton;

	private String defaultTime;
	/**
	 * From the "iscurmin" extra; when true, the rounded calendar is not pushed into the time
	 * picker.
	 */
	private boolean currentMinuteOnly = false;// 是否需要精确到分

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_data_and_time_picker);

		Intent intent = getIntent();
		if (intent != null) {
			defaultTime = intent.getStringExtra("defaulttime");
			currentMinuteOnly = intent.getBooleanExtra("iscurmin", false);
		}
		calendar = Calendar.getInstance();
		// Example: at 14:37 this gives 15:37, and the minute reset below turns it into 15:00
		// unless iscurmin is true.
		calendar.add(Calendar.HOUR_OF_DAY, 1);// 当前时间默认多一个小时
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);

		if (!currentMinuteOnly) {
			calendar.set(Calendar.MINUTE, 0);// 分钟数精确到整数
			timePicker.setCalendar(calendar);
		}

		confirmButton = (TextView) findViewById(R.id.get_time_btn);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);

		// 默认值相关设置
		if (!TextUtils.isEmpty(defaultTime)) {
			try {
				Calendar defaultCalendar = Calendar.getInstance();
				defaultCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(defaultTime));
				datePicker.setCalendar(defaultCalendar);
				timePicker.setCalendar(defaultCalendar);
			} catch (Exception e) {
				AbLogUtil.d("DateAndTimePickerActivity", "parse error");
			}
		}

		// The listeners receive the activity, so they can read its pickers when clicked.
		confirmButton.setOnClickListener(new DateTimePickerConfirmListener(this));
		cancelButton.setOnClickListener(new DateTimePickerCancelListener(this));
	}
}
