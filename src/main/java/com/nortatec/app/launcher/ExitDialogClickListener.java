/*
 * Click handler that sends the launcher activity to login, dismisses its dialog and finishes the
 * activity, in that order.
 */
package com.nortatec.app.launcher;

import android.app.Dialog;
import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final LauncherActivity activity;
    final Dialog dialog;


    ExitDialogClickListener(LauncherActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.gotoLogin();
        dialog.dismiss();
        activity.finish();
    }
};
