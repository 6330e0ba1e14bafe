/*
 * Watches the login password field. While the field holds trimmed text, the clear button shows and
 * any Chinese is cut off with a password-format toast; an empty field hides the button.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity loginActivity) {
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
		String input = activity.passwordInput.getText().toString().trim();
		int len = input.length();
		if (len > 0) {
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			if (AbStrUtil.isContainChinese(input)) {
				len = len - 1;
				input = input.substring(0, len);
				// setText re-enters this method, so the last character keeps being dropped until
				// no Chinese remains; "a中b" becomes "a中", then "a".
				activity.passwordInput.setText(input);
				String txt = activity.passwordInput.getText().toString().trim();
				activity.passwordInput.setSelection(txt.length());
				AbToastUtil.showToast(activity, R.string.error_pwd_expr);
			}
			// Each non-empty change posts another hide 60000 ms later, so the button disappears a
			// minute after the earliest pending post.
			activity.clearPasswordButton.postDelayed(new HidePasswordClearTask(this), 60000);
		} else {
			activity.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
