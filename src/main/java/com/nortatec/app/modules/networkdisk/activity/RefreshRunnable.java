/*
 * Shows the swipe spinner at once, then queues message 0 on the activity's handler 200 ms later,
 * where its callback continues the load.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.os.Message;

class RefreshRunnable implements Runnable {
    final NetworkDiskMainActivity activity;

    RefreshRunnable(NetworkDiskMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(true);
        activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 0), 200L);
    }
}
