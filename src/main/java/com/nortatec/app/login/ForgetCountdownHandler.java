/*
 * Drives the resend countdown on the forgot-password screen. Each what=1 tick decrements
 * activity.countdown and shows it on the send button. Once the count falls below zero, or on a
 * what=2 message, the button and phone input are restored and the timer is cancelled.
 */
package com.nortatec.app.login;

import android.os.Handler;
import android.os.Message;

import com.nortatec.R;

class ForgetCountdownHandler extends Handler {
	final ForgetPasswordActivity activity;

	ForgetCountdownHandler(ForgetPasswordActivity forgetPasswordActivity) {
		this.activity = forgetPasswordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Starting from 60, the button reads 59 through 0; the tick that reaches -1 resets the
			// count to 60 for the next request.
			activity.countdown--;
			String countdownText = String.format(activity.getResources()
					.getString(R.string.second_wait), activity.countdown);
			activity.sendCodeButton.setText(countdownText);
			// 验证码可用的时间控制
			if (activity.countdown < 0) {
				activity.countdown = 60;
				activity.sendCodeButton
						.setBackgroundResource(R.drawable.button_login_bg);
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton
						.setText(R.string.btn_txt_get_verification_code);
				activity.phoneInput.setEnabled(true);
				activity.timer.cancel();
			}
			break;
		case 2:
			activity.countdown = 60;
			activity.sendCodeButton
					.setBackgroundResource(R.drawable.button_login_bg);
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton
					.setText(R.string.btn_txt_get_verification_code);
			activity.phoneInput.setEnabled(true);
			activity.timer.cancel();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
