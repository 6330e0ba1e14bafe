/*
 * Click handler for the update dialog. If the version info or its URL is missing, it shows a
 * failure toast. Otherwise it opens the URL on a new thread, sets isReady and closes the dialog.
 */
package com.nortatec.app.launcher;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

class UpdateClickListener implements View.OnClickListener {
    final LauncherActivity activity;
    final Dialog dialog;


    UpdateClickListener(LauncherActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (activity.versionInfo == null || TextUtils.isEmpty(activity.versionInfo.getUrl())) {
            AbToastUtil.showToast(activity.context, R.string.get_version_info_fail);
        } else {
            Thread openThread = new Thread(new OpenUrlRunnable(this));
            openThread.start();
            // isReady is set before the dismiss, so a dismiss listener sees it already true.
            activity.isReady = true;
            dialog.dismiss();
        }
        // This dismiss also covers the toast path, so the dialog closes either way.
        dialog.dismiss();
    }
};
