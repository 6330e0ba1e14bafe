/*
 * A timer task that brings up the soft keyboard for the EditText passed to its constructor. run
 * gets the InputMethodManager from the field's context and calls showSoftInput with SHOW_FORCED,
 * then toggleSoftInput.
 */
package com.nortatec.app.frame.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class KeyboardShowTask extends TimerTask {
	
	final EditText editText;
	
	KeyboardShowTask(final EditText editText) {
		super();
		this.editText = editText;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);	
		//设置软键盘自动弹出
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);  
	}
}
