/*
 * Click handler that only dismisses the dialog captured at construction, leaving the
 * executor-setting activity itself open.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class ExecutorSetDismissClickListener
        implements android.view.View.OnClickListener {

    final ExecutorSetActivity activity;
    final Dialog dialog;

    ExecutorSetDismissClickListener(ExecutorSetActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
