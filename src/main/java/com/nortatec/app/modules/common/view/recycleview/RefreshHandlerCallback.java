/*
 * Turns message 1 from RecyclerActivity's handler into a call to onRefresh on the main thread. Any
 * other code is ignored but still reported as handled.
 */
package com.nortatec.app.modules.common.view.recycleview;

import android.os.Handler;
import android.os.Message;

class RefreshHandlerCallback implements Handler.Callback {
    final RecyclerActivity activity;

    RefreshHandlerCallback(RecyclerActivity activity){this.activity=activity;}

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                activity.onRefresh();
                break;
        }
        return true;
    }
}
