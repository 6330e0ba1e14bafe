/*
 * Handler callback for ProjectTaskTypeActivity that runs onRefresh when a message with what 0
 * arrives, as DelayedRefreshRunnable posts after 200 ms.
 */
package com.nortatec.app.modules.office.project.activity;

import android.os.Handler;
import android.os.Message;

class RefreshMessageHandler implements Handler.Callback {
    final ProjectTaskTypeActivity activity;

    RefreshMessageHandler(ProjectTaskTypeActivity activity) {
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
        // Every message returns true, unknown codes included, so the Handler's own handleMessage
        // is never called for them.
        return true;
    }
}
