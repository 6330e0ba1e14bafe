/*
 * Background task that starts a live show using the stored title and posts the return code, live
 * id and push address to the main handler as message code 2. The id and address are read from the
 * info object even when the return code is nonzero.
 */
package com.nortatec.app.suikan;

import android.os.Bundle;
import android.os.Message;

import com.milanix.sdk.MilanixSDK;

class StartLiveTask implements Runnable {
    final SuikanMainActivity activity;

    StartLiveTask(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MilanixSDK.LiveInfo info = new MilanixSDK.LiveInfo();
        int ret = MilanixSDK.getInstance().StartLiveShow(activity.lastText, info);
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("ret", ret);
        bundle.putString("liveid", info.liveid);
        bundle.putString("rtmpaddress", info.rtmpaddress);
        message.setData(bundle);
        activity.uiHandler.sendMessage(message);
    }
}
