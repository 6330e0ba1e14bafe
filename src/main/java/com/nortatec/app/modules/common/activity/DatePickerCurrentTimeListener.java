/*
 * Closes the date picker and returns the current time, whatever the picker shows.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nortatec.core.utils.DateUtils;

/**
 * 日期选择器点击返回当前时间事件监听
 */
class DatePickerCurrentTimeListener implements View.OnClickListener {
    final DatePickerActivity activity;
    DatePickerCurrentTimeListener(DatePickerActivity datePickerActivity)
    {
        activity=datePickerActivity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The "time" extra holds DateUtils.getTime() as returned, under the same key the confirm
        // listener uses for a chosen date.
        intent.putExtra("time", DateUtils.getTime());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
