/*
 * Shows the swipe refresh spinner on the task type screen, then posts message 0 to the activity's
 * handler after 200 ms. RefreshMessageHandler turns that message into a call to onRefresh.
 */
package com.nortatec.app.modules.office.project.activity;

import android.os.Message;

class DelayedRefreshRunnable implements Runnable{
    final ProjectTaskTypeActivity activity;

     DelayedRefreshRunnable(ProjectTaskTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 显示刷新状态, 延时发送刷新消息
        activity.swipeRefresh.setRefreshing(true);
        activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 0), 200L);
    }
}
