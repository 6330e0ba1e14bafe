/*
 * Click handler for an add-log dialog entry. It builds the same LogDateSelectActivity intent as
 * AddDailyLogListener but with logtype "2" and type 1, starts it from MainLogActivity, then
 * dismisses the dialog.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AddWeeklyLogListener implements View.OnClickListener {
    final MainLogActivity activity;
    final Dialog dialog;

    AddWeeklyLogListener(MainLogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, LogDateSelectActivity.class);
        intent.putExtra("logtype", "2");
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
