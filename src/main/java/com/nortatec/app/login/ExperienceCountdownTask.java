/*
 * Timer tick for the experience countdown. It runs on the timer's thread and only posts a what=1
 * message, leaving UI updates to the activity's handler.
 */
package com.nortatec.app.login;

import android.os.Message;

import java.util.TimerTask;

class ExperienceCountdownTask extends TimerTask {
	final ExperienceDialogClickListener listener;

	ExperienceCountdownTask(ExperienceDialogClickListener experienceDialogClickListener) {
		this.listener = experienceDialogClickListener;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		listener.activity.handler.sendMessage(message);
	}
}
