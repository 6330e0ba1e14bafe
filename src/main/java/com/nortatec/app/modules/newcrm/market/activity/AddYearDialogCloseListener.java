/*
 * Close handler for a dialog opened by the add-year goal screen; tapping the bound view dismisses
 * the dialog passed to the constructor.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class AddYearDialogCloseListener
        implements View.OnClickListener {

    final AddYearMarketGoalActivity activity;
    final Dialog dialog;

    AddYearDialogCloseListener(AddYearMarketGoalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
