/*
 * Confirm handler for the add-year goal dialog: it asks the activity to save the goal first and
 * then dismisses the dialog it was built with.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class AddYearConfirmClickListener
        implements View.OnClickListener {

    final AddYearMarketGoalActivity activity;
    final Dialog dialog;

    AddYearConfirmClickListener(AddYearMarketGoalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.saveGoal();
        dialog.dismiss();
    }
}
