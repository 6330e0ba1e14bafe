/*
 * Watches connectivity broadcasts and, after a real change of network type, schedules one
 * re-registration five seconds later through NetworkChangeHandler. Repeated broadcasts with the
 * same type do nothing. A change is also dropped while a call is active, when the new type is -1,
 * or when FYClient reports connection state 11. reconnectPending is set by the handler and read or
 * cleared by other code through the two static methods.
 */
package com.beltanex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.beltanex.sdk.util.Digests;

final class NetworkChangeReceiver extends BroadcastReceiver
{
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first loads this class, and the delayed message runs there.
     */
    private static Handler reconnectHandler = new NetworkChangeHandler();
    static boolean reconnectPending = false;
    /**
     * Starts at -1 unless the constructor sets it, so the first broadcast counts as a change only
     * if its type differs from the value given.
     */
    private int lastNetworkType = -1;

    NetworkChangeReceiver(int networkType)
    {
        this.lastNetworkType = networkType;
    }

    static boolean isReconnectPending()
    {
        return reconnectPending;
    }

    static void clearReconnectPending()
    {
        reconnectPending = false;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        String str2 = "mNetworkReceiver receive action:" + action;
        FYLogger.debug();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
            int networkType = Digests.getNetworkType(context);
            if (networkType == this.lastNetworkType)
            {
                String str3 = "network is same:" + networkType + " , don't reconnect";
                FYLogger.debug();
            }
            else
            {
                // The type is stored before the filters below, so a change skipped during a call
                // is not retried when the same type is reported again later.
                this.lastNetworkType = networkType;
                if (this.lastNetworkType == -1)
                {
                    FYLogger.debug();
                }
                else if (FYCall.instance().isInCall())
                {
                    FYLogger.debug();
                }
                else if (FYClient.getConnectionState() == 11)
                {
                    FYLogger.debug();
                }
                else
                {
                    FYLogger.debug();
                    // only the last change within the delay triggers a re-registration
                    if (reconnectHandler.hasMessages(0))
                        reconnectHandler.removeMessages(0);
                    // Example: two broadcasts two seconds apart lead to a single re-registration
                    // five seconds after the second one.
                    reconnectHandler.sendEmptyMessageDelayed(0, 5000L);
                }
            }
        }
    }
}
