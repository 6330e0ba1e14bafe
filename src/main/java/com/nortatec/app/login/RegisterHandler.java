/*
 * Applies countdown and reset messages on the main thread. For what=1 it counts down. For what=2
 * it resets.
 */
package com.nortatec.app.login;

import android.os.Handler;
import android.os.Message;

import com.nortatec.R;

class RegisterHandler extends Handler {
	final RegisterActivity activity;
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Each tick decrements and shows the count. Starting from 60, ticks 1 to 60 show 59 to 0.
		// Tick 61 reaches -1, restores the button label and controls, sets countdown back to 60
		// and cancels the timer, so the lock lasts about 60 seconds.
		case 1:
			// 递减
			activity.countdown--;
			String secondWait = String.format(activity.getResources().getString(R.string.second_wait),
					activity.countdown);
			activity.getCodeButton.setText(secondWait);
			if (activity.countdown < 0) {
				activity.countdown = 60;
				activity.getCodeButton.setBackgroundResource(R.drawable.button_login_bg);
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setText(R.string.btn_txt_get_verification_code);
				activity.mobileEditText.setEnabled(true);
				activity.voiceVerifyText.setClickable(true);
				activity.timer.cancel();
			}
			break;
        case 2:
            // 接口失败
            activity.countdown = 60;
            activity.getCodeButton.setBackgroundResource(R.drawable.button_login_bg);
            activity.getCodeButton.setClickable(true);
            activity.getCodeButton.setText(R.string.btn_txt_get_verification_code);
            //活动再次可输入手机号码
            activity.mobileEditText.setEnabled(true);
            activity.voiceVerifyText.setClickable(true);
            // timer is never null here, because both dialog listeners create it before sending the
            // request that can post what=2.
            activity.timer.cancel();
            break;
        }
		super.handleMessage(msg);
	}
}
