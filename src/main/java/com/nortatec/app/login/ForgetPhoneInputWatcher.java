/*
 * Lets the forgot-password submit button be clicked, with its active background, only while the
 * watched field is non-empty. When the field is emptied, the button is made unclickable and
 * greyed.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nortatec.R;

class ForgetPhoneInputWatcher implements
		TextWatcher {
	final ForgetPasswordActivity activity;

	ForgetPhoneInputWatcher(ForgetPasswordActivity forgetPasswordActivity) {
		this.activity = forgetPasswordActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// afterTextChanged sees the final text, so deleting the last character disables the button
		// at once.
		if (!TextUtils.isEmpty(s)) {
			activity.submitButton.setClickable(true);
			activity.submitButton
					.setBackgroundResource(R.drawable.icon_btn_global);
		} else {
			activity.submitButton.setClickable(false);
			activity.submitButton
					.setBackgroundResource(R.drawable.btn_bg_unclick);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
