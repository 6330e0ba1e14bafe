/*
 * Reads the date and time pickers of DateAndTimePickerActivity, copies their values into its
 * calendar and returns the combined value as a "time" string before closing.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ab.util.AbStrUtil;

import java.util.Calendar;

/**
 * 年-月-日 时：分 选择完毕点击完成事件监听
 */
class DateTimePickerConfirmListener implements View.OnClickListener {
    final DateAndTimePickerActivity activity;
    DateTimePickerConfirmListener(DateAndTimePickerActivity dateAndTimePickerActivity)
    {
        activity=dateAndTimePickerActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.calendar.set(Calendar.YEAR, activity.datePicker.getYear());
        activity.calendar.set(Calendar.MONTH, activity.datePicker.getMonth());
        activity.calendar.set(Calendar.DAY_OF_MONTH, activity.datePicker.getDay());
        activity.calendar.set(Calendar.HOUR_OF_DAY, activity.timePicker.getHourOfDay());
        activity.calendar.set(Calendar.MINUTE, activity.timePicker.getMinute());
        // The string is built from the pickers, not from calendar. The month gets 1 added, the
        // value of timePicker.getTime() sits between the date and the ":00" seconds, and
        // AbStrUtil.dateTimeFormat receives the joined text.
        String time= AbStrUtil.dateTimeFormat(activity.datePicker.getYear()+"-"+(activity.datePicker.getMonth()+1)+"-"+activity.datePicker.getDay()+" "+activity.timePicker.getTime()+":00");
        Intent intent = new Intent();
        intent.putExtra("time", time);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
