/*
 * Opens LogDateSelectActivity with logtype "3" and type 2 for month selection, then dismisses the
 * dialog.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.log.activity.LogDateSelectActivity;

/**
 * 打开 月选择界面
 */
class OfficeLogDateMonthClickListener implements View.OnClickListener {

    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeLogDateMonthClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intentWeek = new Intent(fragment.context, LogDateSelectActivity.class);
        // logtype is sent as a String and type as an int, so the receiving screen must read each
        // one with the matching getter.
        intentWeek.putExtra("logtype", "3");
        intentWeek.putExtra("type", 2);
        fragment.startActivity(intentWeek);
        dialog.dismiss();
    }
}
