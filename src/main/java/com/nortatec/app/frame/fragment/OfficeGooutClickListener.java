/*
 * Opens ApplyOfficeGooutActivity with isfromOffice set to true, then dismisses the dialog this
 * listener was built with.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeGooutActivity;

/**
 * 打开 外出申请界面
 */
class OfficeGooutClickListener implements View.OnClickListener {

    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeGooutClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intentGoout = new Intent(fragment.context, ApplyOfficeGooutActivity.class);
        intentGoout.putExtra("isfromOffice", true);
        fragment.startActivity(intentGoout);
        // The dialog is closed after the start request, so it does not stay open behind the new
        // screen.
        dialog.dismiss();
    }
}
