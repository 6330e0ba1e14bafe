/*
 * Opens ApplyOfficeOtherActivity with isfromOffice set to true, then closes the dialog passed in
 * at construction.
 */
package com.nortatec.app.frame.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeOtherActivity;

/**
 * 打开 其他申请界面
 */
class OfficeOtherClickListener implements View.OnClickListener {

    final OfficeFragment fragment;
    final Dialog dialog;

    OfficeOtherClickListener(OfficeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intentOther = new Intent(fragment.context, ApplyOfficeOtherActivity.class);
        intentOther.putExtra("isfromOffice", true);
        fragment.startActivity(intentOther);
        // This follows the same order as the leave and go-out listeners: start the screen first,
        // then dismiss the dialog.
        dialog.dismiss();
    }
}
