/*
 * Runs the resend countdown for the experience verification code on the handler's thread. Timer
 * tasks post what=1 once a second, and each tick lowers activity.countdown and shows it on the
 * send button. When the count drops below zero, or a what=2 message arrives, it restores the
 * button, phone input and voice link and cancels the timer.
 */
package com.nortatec.app.login;

import android.os.Handler;
import android.os.Message;

import com.nortatec.R;

class ExperienceCountdownHandler extends Handler {
	final LogExperienceCodeActivity activity;

	ExperienceCountdownHandler(LogExperienceCodeActivity logExperienceCodeActivity) {
		this.activity = logExperienceCodeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// From 60, ticks show 59 down to 0; the next tick reaches -1, which resets the count
			// to 60 for the following request.
			activity.countdown--;
			String countdownText = String.format(activity.getResources().getString(R.string.second_wait), activity.countdown);
			activity.sendCodeButton.setText(countdownText);
			// 验证码可用的时间控制
			if (activity.countdown < 0) {
				activity.countdown = 60;
				activity.sendCodeButton.setBackgroundResource(R.drawable.button_login_bg);
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText(R.string.btn_txt_get_verification_code);
				activity.phoneInput.setEnabled(true);
				activity.voiceVerifyText.setClickable(true);
				activity.timer.cancel();
			}
			break;
		case 2:
			activity.countdown = 60;
			activity.sendCodeButton.setBackgroundResource(R.drawable.button_login_bg);
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setText(R.string.btn_txt_get_verification_code);
			activity.phoneInput.setEnabled(true);
			activity.voiceVerifyText.setClickable(true);
			activity.timer.cancel();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
