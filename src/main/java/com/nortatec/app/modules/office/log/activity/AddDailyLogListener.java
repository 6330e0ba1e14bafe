/*
 * Click handler for an entry in MainLogActivity's add-log dialog. It opens LogDateSelectActivity
 * with the extras logtype "1" and type 0, then dismisses the dialog passed in at construction.
 */
package com.nortatec.app.modules.office.log.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class AddDailyLogListener implements View.OnClickListener{
    final MainLogActivity activity;
    final Dialog dialog;

    AddDailyLogListener(MainLogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, LogDateSelectActivity.class);
        intent.putExtra("logtype", "1");
        intent.putExtra("type", 0);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
