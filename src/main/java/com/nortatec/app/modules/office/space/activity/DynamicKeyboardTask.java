/*
 * Timer task that raises the soft keyboard for the content field of DynamicCreateActivity. It gets
 * the InputMethodManager from that field's context, requests input for the field with SHOW_FORCED,
 * then calls toggleSoftInput with SHOW_FORCED and HIDE_IMPLICIT_ONLY.
 */
package com.nortatec.app.modules.office.space.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 弹出软键盘
 */
class DynamicKeyboardTask extends TimerTask {
	/** 外部类引用 */
	final DynamicCreateActivity activity;

	DynamicKeyboardTask(DynamicCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager keyboard = (InputMethodManager) activity.contentEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(activity.contentEdit, InputMethodManager.SHOW_FORCED);
		keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
