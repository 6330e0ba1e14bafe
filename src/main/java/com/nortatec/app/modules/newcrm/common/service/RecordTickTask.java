/*
 * Posts tick message 100 to RecordService's handler on each timer run, so notification updates
 * happen on that handler's thread, not the timer's.
 */
package com.nortatec.app.modules.newcrm.common.service;

import android.os.Message;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
    final RecordService service;

    RecordTickTask(RecordService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 100;
		service.handler.sendMessage(message);
	}
}
