/*
 * Shows the refresh spinner, then 200 ms later sends message 0 to the activity handler, which
 * ProjectFileMessageHandler turns into onRefresh.
 */
package com.nortatec.app.modules.office.project.activity;

import android.os.Message;

class ProjectFileRefreshRunnable implements Runnable {
    final ProjectFileActivity activity;
    ProjectFileRefreshRunnable(ProjectFileActivity pActivity) {
        this.activity = pActivity;
    }
    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 0), 200);
    }
}
