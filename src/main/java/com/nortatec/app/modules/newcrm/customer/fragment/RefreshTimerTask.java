/*
 * A timer job that posts a message with what set to 1 to the record fragment's uploadHandler, so
 * the work runs on the handler's thread rather than the timer's.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final CrmCustomerDetailRecordFragment fragment;

	RefreshTimerTask(CrmCustomerDetailRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		fragment.uploadHandler.sendMessage(message);
	}
}
