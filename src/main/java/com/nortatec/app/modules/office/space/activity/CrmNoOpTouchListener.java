/*
 * Touch listener for the CRM page's top-level view. It returns false for every event, so it never
 * consumes a touch, and the view's own touch handling still runs.
 */
package com.nortatec.app.modules.office.space.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 顶层触屏监听
 */
class CrmNoOpTouchListener implements View.OnTouchListener {
	/** 外部类引用 */
	final EventCrmDetailActivity activity;

	CrmNoOpTouchListener(EventCrmDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
