package com.nortatec.app.frame.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

	/** 隐藏当前获得焦点的视图所弹出的软键盘 */
	public static void hideSoftKeybord(Activity activity) {
		// A null activity is a no-op, and so is the case where no view has focus.
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 隐藏给定视图弹出的软键盘 */
	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even if it was forced open.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 稍后（等输入框布局完成）为输入框弹出软键盘 */
	public static void showSoftKeyboard(EditText editText) {
		editText.requestFocus();
		// The 300 ms delay lets the field finish layout first. Each call starts a new Timer, and
		// the task runs on that Timer's thread, not the main thread.
		new Timer().schedule(new KeyboardShowTask(editText), 300);
	}
}
