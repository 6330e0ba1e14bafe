/*
 * Posts message 10001 to RecordActivity's handler on each timer run, so RecordHandler updates the
 * count and label on its own thread, not the timer's.
 */
package com.nortatec.app.modules.newcrm.common.activity;

import android.os.Message;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
    final RecordActivity activity;

    RecordTickTask(RecordActivity recordActivity) {
        this.activity = recordActivity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 10001;
        this.activity.handler.sendMessage(message);
    }
}
