package com.milanix.camera;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

class WatermarkHandler extends Handler {
    final DateWatermark owner;

    WatermarkHandler(DateWatermark owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the date is formatted, yet the bitmap is rebuilt on every tick. WatermarkTask posts
        // the tick, so this runs on the looper of the thread that made the DateWatermark.
        if (msg.what == 1) {
            long timeInMillis = System.currentTimeMillis();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            String time = fmt.format(new Date(timeInMillis));

            if (this.owner.listener != null) {
                this.owner.listener.onTimer(this.owner.createWatermark(time));
            }
        }
        super.handleMessage(msg);
    }
}
