/*
 * Switches the activity's refresh spinner on, then schedules message 1 on its handler 200 ms
 * later, which leads to onRefresh.
 */
package com.nortatec.app.modules.common.view.recycleview;

import android.os.Message;

class RefreshRunnable implements Runnable {
    final RecyclerActivity activity;

    RefreshRunnable(RecyclerActivity activity){this.activity=activity;}

    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
        activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 1), 200);
    }
}
