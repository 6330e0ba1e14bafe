/*
 * Opens ApplyOfficeLeaveActivity with isfromOffice set to true, then closes the dialog passed in
 * at construction.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeLeaveActivity;

/**
 * 打开 请假申请
 */
class OfficeLeaveClickListener implements View.OnClickListener {

    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeLeaveClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intentLeave = new Intent(fragment.context, ApplyOfficeLeaveActivity.class);
        intentLeave.putExtra("isfromOffice", true);
        fragment.startActivity(intentLeave);
        // The dialog is dismissed right after the start request, so it is not left open when the
        // user comes back.
        dialog.dismiss();
    }
}
