/*
 * TextWatcher for the telephone box: on each change it filters the whole text with
 * stringFilterTel, rewrites the box only if something was removed, and keeps the cursor at the
 * end.
 */
package com.nortatec.app.modules.personal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 电话输入框监听器
 */
class TelInputWatcher implements TextWatcher {
	
	final EditPersonInfoActivity activity;
	
	TelInputWatcher(EditPersonInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String editable = activity.goalEditText.getText().toString();
			String str = EditPersonInfoActivity.stringFilterTel(editable);
			// The equality check ends the recursion, since setText fires this watcher again with
			// text that is already clean.
			if (!editable.equals(str)) {
				activity.goalEditText.setText(str);
			}
			activity.goalEditText.setSelection(activity.goalEditText.length());// 光标定位
		} catch (Exception e) {
		}
	}
	
}
