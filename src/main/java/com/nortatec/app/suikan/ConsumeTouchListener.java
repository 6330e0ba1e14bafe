/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and none are passed on.
 */
package com.nortatec.app.suikan;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ShootActivity activity;

    ConsumeTouchListener(ShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
