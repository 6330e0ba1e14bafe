package com.beltanex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the best-server choice on the prober's looper (the main looper) once the probe timeout
 * fires.
 */
final class ProberHandler extends Handler
{
    final SipServerProber prober;

    ProberHandler(SipServerProber paramSipServerProber, Looper paramLooper)
    {
        super(paramLooper);
        this.prober = paramSipServerProber;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        switch (paramMessage.what)
        {
        case 1:
            // Cleared first so ReceiveThread will not cancel a timer that has already fired.
            this.prober.timer = null;
            this.prober.selectBestServer();
            break;
        default:
            break;
        }
    }
}
