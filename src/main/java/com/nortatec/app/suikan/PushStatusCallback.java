/*
 * Push session callback that only logs when sending the stream fails and when it recovers; it
 * changes no state on the shooting screen.
 */
package com.nortatec.app.suikan;

import android.util.Log;

import com.milanix.rtmp.RtmpSession;

class PushStatusCallback implements RtmpSession.Callback {
    final ShootActivity activity;

    PushStatusCallback(ShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSendError() {

        Log.i("CB", "推流发送失败");
    }

    @Override
    public void OnRecover() {

        Log.i("CB", "推流发送恢复");
    }

}
