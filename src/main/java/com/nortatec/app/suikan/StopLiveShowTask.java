/*
 * Runnable that asks the SDK to stop the shooting screen's live show, passing true as the second
 * argument.
 */
package com.nortatec.app.suikan;

import com.milanix.sdk.MilanixSDK;

class StopLiveShowTask implements Runnable {
    final ShootActivity activity;

    StopLiveShowTask(ShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MilanixSDK.getInstance().StopLiveShow(activity.liveId, true);
    }
}
