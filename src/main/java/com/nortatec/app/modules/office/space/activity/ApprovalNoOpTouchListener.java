/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view
 * keeps its normal touch handling.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.MotionEvent;
import android.view.View;

class ApprovalNoOpTouchListener implements View.OnTouchListener {
    final EventApprovalDetailActivity activity;

    ApprovalNoOpTouchListener(EventApprovalDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      return false;
    }
  }
