/*
 * Closes the year-month picker without setting a result here, so the caller gets no RESULT_OK and
 * no "time" extra from this tap.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;

/**
 * 年-月 日期选择器点击取消事件监听
 */
class DatePickerCancelListener implements View.OnClickListener {
    final DatePickerActivity activity;
    DatePickerCancelListener(DatePickerActivity datePickerActivity)
    {
        activity=datePickerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
