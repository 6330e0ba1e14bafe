/*
 * Background task that asks the SDK for a push address for the live id typed in the resume field,
 * then posts the result to the main screen's UI handler. It sends message code 2 carrying the
 * return code, live id and address, the same shape the start-live task sends, so one handler
 * branch covers both.
 */
package com.nortatec.app.suikan;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.milanix.sdk.ReturnInfo;
import com.milanix.sdk.MilanixSDK;

class FetchPushUrlTask implements Runnable {
    final SuikanMainActivity activity;

    FetchPushUrlTask(SuikanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReturnInfo resultData = new ReturnInfo();
        String liveString = activity.resumeLiveIdEdit.getText().toString();
        if (liveString == null) {
            Toast.makeText(activity.getApplicationContext(), "请填写推流id", Toast.LENGTH_SHORT).show();
            return ;

        }
        // This is a blocking SDK call, so the task must run off the UI thread.
        int ret = MilanixSDK.getInstance().GetApplicationUrl(liveString, resultData);
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("ret", ret);
        bundle.putString("liveid", liveString);
        bundle.putString("rtmpaddress", resultData.str);
        message.setData(bundle);
        activity.uiHandler.sendMessage(message);

    }
}
