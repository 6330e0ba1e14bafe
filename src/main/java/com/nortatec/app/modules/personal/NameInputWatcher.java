/*
 * TextWatcher for the name box that strips disallowed characters on each change and trims text
 * past 20 characters.
 */
package com.nortatec.app.modules.personal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 姓名输入框监听器
 */
class NameInputWatcher implements TextWatcher {
	
	final EditPersonInfoActivity activity;
	int selectionEnd;
	private int lastLength;
	
	NameInputWatcher(EditPersonInfoActivity activity) {
		this.activity = activity;
		lastLength = 0;
		selectionEnd = 0;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// 超过20个字符时删除多余部分
		if (lastLength > 20) {
			// lastLength is the filtered length from onTextChanged, so with 25 characters and the
			// cursor at the end, chars 20–24 are deleted and 20 remain.
			selectionEnd = activity.goalEditText.getSelectionEnd();
			s.delete(20, selectionEnd);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			lastLength = before + count;
			String editable = activity.goalEditText.getText().toString();
			String str = EditPersonInfoActivity.stringFilter(editable);
			// Rewrites only when the filter removed something, since setText re-enters this
			// watcher; the nested call finds clean text and stops.
			if (!editable.equals(str)) {
				activity.goalEditText.setText(str);
			}
			activity.goalEditText.setSelection(activity.goalEditText.length());// 光标定位
			lastLength = activity.goalEditText.length();
		} catch (Exception e) {
		}
	}
	
}
