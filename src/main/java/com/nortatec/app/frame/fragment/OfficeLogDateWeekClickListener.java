/*
 * Opens LogDateSelectActivity with logtype "2" and type 1 for week selection, then dismisses the
 * dialog.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogDateSelectActivity;

/**
 * 打开周选择界面
 */
class OfficeLogDateWeekClickListener implements View.OnClickListener {
    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeLogDateWeekClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intentDay = new Intent(fragment.context, LogDateSelectActivity.class);
        // This pair sits between the day pair ("1", 0) and the month pair ("3", 2); across all
        // three listeners, type equals logtype minus one.
        intentDay.putExtra("logtype", "2");
        intentDay.putExtra("type", 1);
        fragment.startActivity(intentDay);
        dialog.dismiss();
    }
}
