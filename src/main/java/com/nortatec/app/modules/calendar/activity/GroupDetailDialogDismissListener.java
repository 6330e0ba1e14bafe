/*
 * Closes the dialog passed in at construction when the view it is attached to is clicked.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;

class GroupDetailDialogDismissListener implements View.OnClickListener {
    final CalendarGroupDetailActivity activity;
    final Dialog dialog;

    GroupDetailDialogDismissListener(CalendarGroupDetailActivity act, Dialog dlg) {
        this.activity = act;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
