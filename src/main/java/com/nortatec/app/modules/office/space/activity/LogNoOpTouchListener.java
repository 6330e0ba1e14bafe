/*
 * Touch listener for the log page's top-level view. It returns false for every event, so touches
 * are never consumed and the view's own handling still runs.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 顶层触屏监听
 */
class LogNoOpTouchListener implements View.OnTouchListener {
	/** 外部类引用 */
	final EventLogDetailActivity activity;

	LogNoOpTouchListener(EventLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
