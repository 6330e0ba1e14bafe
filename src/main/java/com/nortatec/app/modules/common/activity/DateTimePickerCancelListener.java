/*
 * Closes the date-and-time picker without setting a result here, so the caller gets no "time"
 * extra from this screen.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;

/**
 * 年-月-日 时：分 选择器点击取消事件监听
 */
class DateTimePickerCancelListener implements View.OnClickListener {
    final DateAndTimePickerActivity activity;
    DateTimePickerCancelListener(DateAndTimePickerActivity dateAndTimePickerActivity)
    {
        activity=dateAndTimePickerActivity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
