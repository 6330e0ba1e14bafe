/*
 * Shows the spinner at once, then queues message what 0 so that HonorDialogHandler starts the load
 * 200 ms later.
 */
package com.nortatec.app.modules.statistics.honorwall;

import android.os.Message;

class HonorDialogRefreshTask implements Runnable {
    final HonorDialogActivity activity;

    HonorDialogRefreshTask(HonorDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 0),
                200);
    }
}
