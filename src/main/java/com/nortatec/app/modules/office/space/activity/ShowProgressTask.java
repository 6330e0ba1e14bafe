/*
 * Timer task that posts message code 1 to the activity's handler; CreateUploadHandler answers that
 * code by making faceContainer visible.
 */
package com.nortatec.app.modules.office.space.activity;

import android.os.Message;

import java.util.TimerTask;

class ShowProgressTask extends TimerTask {
    final DynamicCreateActivity activity;

    ShowProgressTask(DynamicCreateActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run() {
      Message message = new Message();
      message.what = 1;
      this.activity.handler.sendMessage(message);
    }
  }
