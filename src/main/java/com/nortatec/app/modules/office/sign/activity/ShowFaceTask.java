/*
 * Timer task that posts a message with what set to 1 to the activity's handler, so the follow-up
 * work runs on that handler's thread rather than the timer's.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.os.Message;

import java.util.TimerTask;

class ShowFaceTask extends TimerTask {
	
	final SignReportPlaceActivity activity;
	
	ShowFaceTask(SignReportPlaceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
