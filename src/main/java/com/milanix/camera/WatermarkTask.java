package com.milanix.camera;

import android.os.Message;

import java.util.TimerTask;

class WatermarkTask extends TimerTask {
    final DateWatermark owner;

    WatermarkTask(DateWatermark owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message= new Message();
        message.what=1;
        // Posted rather than called directly, so the handler runs on its own looper's thread.
        this.owner.handler.sendMessage(message);
    }
}
