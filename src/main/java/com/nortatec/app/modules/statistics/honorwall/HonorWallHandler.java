/*
 * Converts the delayed message from HonorWallRefreshTask into a call to
 * HonorWallActivity.onRefresh on the handler's thread.
 */
package com.nortatec.app.modules.statistics.honorwall;

import android.os.Handler;
import android.os.Message;

class HonorWallHandler implements Handler.Callback {
    final HonorWallActivity activity;

    HonorWallHandler(HonorWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                activity.onRefresh();
                break;
            default:
                break;
        }
        // Returning true for every message, known or not, keeps Handler's own handleMessage from
        // running.
        return true;
    }
}
