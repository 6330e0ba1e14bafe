/*
 * Closes the dialog passed to the constructor whenever the view this listener is set on is
 * clicked.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CurrentGoalFrament fragment;
    final Dialog dialog;
    
    DialogDismissListener(CurrentGoalFrament currentGoalFrament, Dialog dialog) {
        fragment = currentGoalFrament;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
