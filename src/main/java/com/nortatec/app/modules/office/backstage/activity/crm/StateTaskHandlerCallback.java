/*
 * Turns message 0, sent by RefreshRunnable after its delay, into a call to onRefresh on the main
 * thread.
 */
package com.nortatec.app.modules.office.backstage.activity.crm;

import android.os.Handler;
import android.os.Message;

class StateTaskHandlerCallback implements Handler.Callback {
	final StateTaskSettingActivity activity;
	
	StateTaskHandlerCallback(StateTaskSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.onRefresh();
            break;
        }

        // Returning true marks every message as handled, so the Handler never passes one to its
        // own handleMessage.
        return (true);
    }

}
