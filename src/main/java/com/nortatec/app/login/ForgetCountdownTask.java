/*
 * Once-a-second timer tick for the forgot-password countdown. It only posts what=1, so the handler
 * changes the views on its own thread.
 */
package com.nortatec.app.login;

import android.os.Message;

import java.util.TimerTask;

class ForgetCountdownTask extends TimerTask {
	final ForgetDialogClickListener listener;

	ForgetCountdownTask(ForgetDialogClickListener forgetDialogClickListener) {
		this.listener = forgetDialogClickListener;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		listener.activity.handler.sendMessage(message);
	}
}
