/*
 * Timer tick for the voice-code countdown on the experience screen. It posts what=1 to the same
 * handler that the text-message path uses.
 */
package com.nortatec.app.login;

import android.os.Message;

import java.util.TimerTask;

class LogExperienceVoiceCountdownTask extends TimerTask {
	final VoiceCodeDialogClickListener listener;

	LogExperienceVoiceCountdownTask(VoiceCodeDialogClickListener voiceCodeDialogClickListener) {
		this.listener = voiceCodeDialogClickListener;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		listener.activity.handler.sendMessage(message);
	}
}
