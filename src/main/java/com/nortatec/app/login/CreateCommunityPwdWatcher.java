/*
 * Keeps Chinese characters out of the community password field. After each edit it checks the
 * trimmed field text; if any Chinese is found, it cuts off the last character, moves the caret to
 * the end and shows a toast.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

class CreateCommunityPwdWatcher implements
		TextWatcher {
	final CreateCommunityActivity activity;

	CreateCommunityPwdWatcher(CreateCommunityActivity createCommunityActivity) {
		this.activity = createCommunityActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = activity.passwordEdit.getText()
				.toString().trim();
		int len = input.length();
		if (len > 0) {
			if (AbStrUtil.isContainChinese(input)) {
				len = len - 1;
				input = input.substring(0, len);
				// setText fires this watcher again, so cutting repeats until no Chinese remains;
				// "中ab" becomes "中a", then "中", then empty.
				activity.passwordEdit.setText(input);
				String txt = activity.passwordEdit.getText()
						.toString().trim();
				activity.passwordEdit.setSelection(txt.length());
				AbToastUtil.showToast(activity,
						R.string.error_pwd_expr);
			}
		}
	}
}
