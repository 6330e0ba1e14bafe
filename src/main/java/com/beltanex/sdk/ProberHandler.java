/*
 * Runs on the looper given by SipServerProber, which is the main looper. On message 1 from the
 * probe timeout, it clears the prober's timer and makes it pick the best server from the replies
 * gathered so far.
 */
package com.beltanex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProberHandler extends Handler
{
    final SipServerProber prober;

    ProberHandler(SipServerProber prober, Looper looper)
    {
        super(looper);
        this.prober = prober;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 1:
            this.prober.timer = null;
            this.prober.selectBestServer();
            break;
        default:
            break;
        }
    }
}
