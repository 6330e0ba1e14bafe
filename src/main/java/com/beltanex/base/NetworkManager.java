/*
 * Forwards each connectivity broadcast to the manager's onNetworkChanged, whatever the
 * noConnectivity extra says.
 */
package com.beltanex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkManager extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        context.getSystemService("connectivity");

        boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
        // Broadcasts that arrive before the manager exists are dropped.
        if(FYSipManager.isInstantiated()) {
            FYSipManager.getInstance().onNetworkChanged();
        }

    }
}
