/*
 * Runs on the Timer's background thread once per second and only posts what=1 to the activity's
 * handler.
 */
package com.nortatec.app.login;

import android.os.Message;

import java.util.TimerTask;

class VoiceCountdownTask extends TimerTask {
    final VoiceVerifyDialogListener listener;

    VoiceCountdownTask(VoiceVerifyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        listener.activity.handler.sendMessage(message);
    }
}
