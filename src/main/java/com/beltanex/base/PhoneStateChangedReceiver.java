/*
 * Reacts to cellular phone-state broadcasts. Ringing or off-hook marks the GSM line busy and
 * pauses all SIP calls. Idle marks it free and resumes each SIP call the core holds.
 */
package com.beltanex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.beltanex.core.FYSipCall;
import com.beltanex.mediastream.MediaLog;
import com.beltanex.sdk.FYLogger;

public class PhoneStateChangedReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        String phoneState = intent.getStringExtra("state");
        StringBuilder message = new StringBuilder("PhoneStateChanged, call state:");
        message.append(phoneState);

        FYLogger.debug();

        // Any other state value, including a missing extra, changes nothing.
        if(!TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)
                && !TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
            if(TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                FYSipManager.setGsmIdle(true);
                // Resumes the calls one at a time, in the order the core lists them.
                FYSipCall[] calls = FYSipManager.getCore().getCalls();
                int counter = 0;
                int count = calls.length;
                while(counter < count) {
                    FYSipCall call = calls[counter];
                    FYSipManager.getCore().resumeCall(call);
                    ++counter;
                }
            }

        }
        else {
            FYSipManager.setGsmIdle(false);
            // The busy flag is set even when the manager is not instantiated; only the pause is
            // skipped in that case.
            if(!FYSipManager.isInstantiated()) {
                (new Object[1])[0] = "GSM call state changed but manager not instantiated";
                MediaLog.warn();
            } else {
                FYSipManager.getCore().pauseAllCalls();
            }
        }
    }
}
