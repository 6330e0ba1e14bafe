/*
 * Delivers a freshly drawn date bitmap to a listener every 40 ms. The Timer thread runs
 * WatermarkTask, which hands a message to WatermarkHandler; that handler belongs to the thread
 * that constructed this object, and it calls createWatermark there.
 */
package com.milanix.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class DateWatermark {
    private final Timer timer;
    Handler handler = new WatermarkHandler(this);
    private TimerTask timerTask = new WatermarkTask(this);
    WatermarkListener listener;

    public DateWatermark() {
        this.timer = new Timer();
    }

    public Bitmap createWatermark(String time) {
        Paint p = new Paint();
        p.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
        p.setTextSize(15);
        p.setFakeBoldText(true);                // 加粗
        p.setAntiAlias(true);                   // 去锯齿

        // The bitmap is 2 pixels wider than the measured text and 1 pixel taller than the font
        // height. The text starts at x=1 with its baseline at sh-1.
        float sw = 2 + p.measureText(time);
        int  sh = (int)(p.descent() - p.ascent() + 1);

        Bitmap bitmap = Bitmap.createBitmap((int)sw, sh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        p.setColor(Color.WHITE);

        c.drawText(time, 1, sh - 1, p);
        return bitmap;
    }

    public void stop() {
        // A cancelled Timer cannot schedule again, so calling start after stop throws
        // IllegalStateException.
        this.timer.cancel();
        this.listener = null;
    }

    public void start(WatermarkListener listener) {

        this.timer.schedule(this.timerTask,1,40);           //延迟1ms启动，之后每40ms触发一次
        // listener is set after scheduling, so the first tick may find it null, which the handler
        // checks for.
        this.listener = listener;
    }


    public interface WatermarkListener {
        void onTimer(Bitmap bitmap);
    }
}
