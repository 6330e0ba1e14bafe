/*
 * Runs the delayed re-registration posted by NetworkChangeReceiver. When FYClient's parameter
 * check passes, it marks a reconnect as pending, refreshes the SIP registration and resets
 * networking.
 */
package com.beltanex.sdk;

import android.os.Handler;
import android.os.Message;

final class NetworkChangeHandler extends Handler
{
    @Override
    public final void handleMessage(Message msg)
    {
        if (FYClient.instance().checkParams())
        {
            NetworkChangeReceiver.reconnectPending = true;
            FYClient.instance().refreshRegistration();
            FYClient.instance().resetNetwork();
            FYLogger.log("Network type change, register sip.");
        }
    }
}
