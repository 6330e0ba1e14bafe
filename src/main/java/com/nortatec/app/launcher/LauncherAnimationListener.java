/*
 * When the launch animation ends, starts a version-update check if the network is connected, or
 * shows a disconnected-network message dialog otherwise. Start and repeat events do nothing.
 */
package com.nortatec.app.launcher;

import android.view.animation.Animation;

import com.nortatec.R;
import com.nortatec.core.utils.network.NetworkUtils;

class LauncherAnimationListener implements Animation.AnimationListener {
    final LauncherActivity activity;

    LauncherAnimationListener(LauncherActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The type entry is put into the activity's shared requestParams object, which is then
        // passed to the check request below.
        activity.requestParams.put("type", "1");
        if (NetworkUtils.isNetworkConnected(activity.context)) {
            // The reply goes to a new UpdateCheckListener inner instance bound to this activity.
            activity.app.httpConfig.qkyCheckVersionUpdate(activity.requestParams, activity.new UpdateCheckListener());
        } else {
            activity.showMessageDialog(activity.getResources().getString(R.string.network_disconnect_msg));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
};
