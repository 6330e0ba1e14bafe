/*
 * Turns the core's keep-alive on when the screen turns on and off when it turns off. Broadcasts
 * are ignored until FYSipManager reports ready.
 */
package com.beltanex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltanex.mediastream.MediaLog;

public class KeepAliveReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        if(!FYSipManager.isReady()) {
            (new Object[1])[0] = "Keep alive broadcast received while Linphone service not ready";
            MediaLog.warn();
        } else if(intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
            FYSipManager.getCore().enableKeepAlive(true);
        } else if(intent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
            FYSipManager.getCore().enableKeepAlive(false);
        }
    }
}
