package com.nortatec.app.frame.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

/**
 * 说明：软键盘显示与隐藏
 */
public class KeyboardUtils {

	/** 收起当前界面的软键盘（没有获得焦点的控件时不做处理） */
	public static void hideSoftKeybord(Activity activity) {
		if (activity == null) {
			return;
		}
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 收起输入框的软键盘 */
	public static void hideSoftKeyboard(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 输入框获得焦点，稍后（界面显示后）弹出软键盘 */
	public static void showSoftKeyboard(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		new Timer().schedule(new KeyboardShowTask(editText), 300);
	}
}
