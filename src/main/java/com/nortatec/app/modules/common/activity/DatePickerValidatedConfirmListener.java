/*
 * Confirms the date chosen in DatePickerActivity, turns it into a start-of-day or start-of-month
 * timestamp string and returns it under "time". When restrictBeforeCurrent is set, the string is
 * first compared against today or the first of this month, and the picker stays open with a toast
 * if the check fails.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.NortatecDateUtil;

import java.util.Calendar;

/**
 * 日期选择器点击确定事件监听
 */
class DatePickerValidatedConfirmListener implements View.OnClickListener {
    final DatePickerActivity activity;
    DatePickerValidatedConfirmListener(DatePickerActivity datePickerActivity)
    {
        activity=datePickerActivity;
    }
    @Override
    public void onClick(View arg0) {
        // activity.calendar is updated from the picker for the activity's own use; the returned
        // string below is built from the picker values, not from this calendar.
        activity.calendar.set(Calendar.YEAR, activity.datePicker.getYear());
        // The same month value goes into the zero-based Calendar.MONTH, which is why the text form
        // adds 1; for example month 0 and day 5 give "-1-5 00:00:00" before
        // AbStrUtil.dateTimeFormat.
        activity.calendar.set(Calendar.MONTH, activity.datePicker.getMonth());
        activity.calendar.set(Calendar.DAY_OF_MONTH, activity.datePicker.getDay());
        String start;
        String end;
        // showDay selects day precision; without it both start and end are pinned to the 1st, so
        // the check below compares whole months only.
        if(activity.showDay==true){
            // yyyy-MM-dd 00:00:00
            start=AbStrUtil.dateTimeFormat(activity.datePicker.getYear() + "-"
                    + (activity.datePicker.getMonth() + 1) + "-" + activity.datePicker.getDay() + " 00:00:00");
            end=DateUtils.format("yyyy-MM-dd", Calendar.getInstance().getTime())
                    + " 00:00:00";
        }else {
            // yyyy-MM-01 00:00:00
            start = AbStrUtil.dateTimeFormat(activity.datePicker.getYear() + "-"
                    + (activity.datePicker.getMonth() + 1) + "-01 00:00:00");
            end = DateUtils.format("yyyy-MM", Calendar.getInstance().getTime())
                    + "-01 00:00:00";
        }
        if(activity.restrictBeforeCurrent == true){
            // An offset of zero or less between start and end rejects the choice: the toast
            // appears, no result is set and the picker stays open for another try.
            if(NortatecDateUtil.getOffectMillis(start,end)<=0){
                AbToastUtil.showToast(activity.applicationContext,
                        R.string.msg_date_after_now);
            }else {
                Intent intent = new Intent();
                intent.putExtra("time",start);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }else{
            Intent intent = new Intent();
            intent.putExtra("time",start);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }
}
