/*
 * Click handler that clears the launcher activity's isReady flag and then dismisses the dialog it
 * was built with.
 */
package com.nortatec.app.launcher;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LauncherActivity activity;
    final Dialog dialog;


    CancelClickListener(LauncherActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.isReady = false;
        dialog.dismiss();
    }
};
