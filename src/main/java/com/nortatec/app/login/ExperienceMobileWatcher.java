/*
 * Enables the send-code button and voice-code link only while the phone field holds a number that
 * QkyCommonUtils.isMobileNO accepts. Anything else, including an empty field, disables both and
 * greys the button.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

class ExperienceMobileWatcher implements TextWatcher {
	final LogExperienceCodeActivity activity;

	ExperienceMobileWatcher(LogExperienceCodeActivity logExperienceCodeActivity) {
		this.activity = logExperienceCodeActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This is checked on every change, so a number that becomes invalid mid-edit disables the
		// controls again straight away.
		if (!TextUtils.isEmpty(s) && QkyCommonUtils.isMobileNO(s.toString())) {
			activity.sendCodeButton.setClickable(true);
			activity.voiceVerifyText.setEnabled(true);
			activity.sendCodeButton.setBackgroundResource(R.drawable.button_login_bg);
		} else {
			activity.sendCodeButton.setClickable(false);
			activity.voiceVerifyText.setEnabled(false);
			activity.sendCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		}
	}
}
