/*
 * Touch listener that returns false for every event, so touches are never consumed and reach the
 * view's own handling.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final DynamicDetailActivity activity;

    NoOpTouchListener(DynamicDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      return false;
    }
  }
