/*
 * Handler that ends the executor-setting screen and then dismisses its dialog; finish only
 * schedules teardown, so the dismiss call still runs.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class ExecutorSetFinishClickListener
        implements android.view.View.OnClickListener {

    final ExecutorSetActivity activity;
    final Dialog dialog;

    ExecutorSetFinishClickListener(ExecutorSetActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.finish();
        dialog.dismiss();
    }
}
