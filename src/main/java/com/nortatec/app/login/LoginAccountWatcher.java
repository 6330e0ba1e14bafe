/*
 * Watches the login account field. While the field holds trimmed text, the clear button shows and
 * Chinese characters are cut off with a toast; an empty field hides the button.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

class LoginAccountWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginAccountWatcher(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = activity.accountInput.getText().toString().trim();
		int len = input.length();
		if (len > 0) {
			activity.clearAccountButton.setVisibility(View.VISIBLE);
			if (AbStrUtil.isContainChinese(input)) {
				len = len - 1;
				input = input.substring(0, len);
				// setText re-enters this method, so cutting the last character repeats until no
				// Chinese remains.
				activity.accountInput.setText(input);
				String txt = activity.accountInput.getText().toString().trim();
				activity.accountInput.setSelection(txt.length());
				AbToastUtil.showToast(activity, R.string.error_name_expr);
			}
			// Each non-empty change posts its own hide 60000 ms later, so the button disappears a
			// minute after the earliest pending post.
			activity.clearAccountButton.postDelayed(new HideAccountClearTask(this), 60000);
		} else {
			activity.clearAccountButton.setVisibility(View.INVISIBLE);
		}
	}
}
