package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * Send-code is usable only while the phone field holds a valid mobile number.
 */
class ForgetMobileInputWatcher implements TextWatcher {
	final ForgetPasswordActivity activity;

	ForgetMobileInputWatcher(ForgetPasswordActivity forgetPasswordActivity) {
		this.activity = forgetPasswordActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Re-evaluated on every edit, so clearing or breaking the number disables the button
		// again. The empty check runs first, so isMobileNO never gets empty text.
		if (!TextUtils.isEmpty(s) && QkyCommonUtils.isMobileNO(s.toString())) {
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setBackgroundResource(R.drawable.button_login_bg);
		} else {
			activity.sendCodeButton.setClickable(false);
			activity.sendCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		}
	}
}
