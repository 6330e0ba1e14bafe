/*
 * Decides what the launcher does when a dialog closes: either finish or continue launching.
 */
package com.nortatec.app.launcher;

import android.content.DialogInterface;

class ExitDismissListener implements DialogInterface.OnDismissListener {
    final LauncherActivity activity;

    ExitDismissListener(LauncherActivity a) {
        activity = a;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Finishes when isReady is set or upgradeFlag equals "1". Calling equals on the literal
        // keeps a null upgradeFlag from throwing, so that case continues the launch.
        if (activity.isReady || "1".equals(activity.upgradeFlag)) {
            activity.finish();
        } else {
            activity.continueLaunch();
        }
        
    }
};
