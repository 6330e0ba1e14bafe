/*
 * Connects the file-detail activity to the download service through a Messenger pair. When the
 * service binds, the activity gets a Messenger for sending to the service and a reply Messenger
 * wrapping its handler, and only then is registerClient called. Disconnection clears the service
 * Messenger only.
 */
package com.nortatec.app.modules.networkdisk.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

class DownloadServiceConnection implements ServiceConnection {

    final FileDetailActivity activity;

    DownloadServiceConnection(FileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder ibinder) {
        Log.i(FileDetailActivity.TAG, "service_connect");
        activity.serviceMessenger = new Messenger(ibinder);
        activity.replyMessenger = new Messenger(activity.handler);
        activity.registerClient();
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
        Log.i(FileDetailActivity.TAG, "service_disconnect");
        activity.serviceMessenger = null;
    }
}
