/*
 * Opens LogDateSelectActivity with logtype "1" and type 0 for day selection, then dismisses the
 * dialog.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogDateSelectActivity;

/**
 * 打开日选择界面
 */
class OfficeLogDateDayClickListener implements View.OnClickListener {
    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeLogDateDayClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intentDay = new Intent(fragment.context, LogDateSelectActivity.class);
        // The day listener passes "1" with 0, while the week and month listeners pass "2" with 1
        // and "3" with 2, so the two values must change together.
        intentDay.putExtra("logtype", "1");
        intentDay.putExtra("type", 0);
        fragment.startActivity(intentDay);
        dialog.dismiss();
    }
}
