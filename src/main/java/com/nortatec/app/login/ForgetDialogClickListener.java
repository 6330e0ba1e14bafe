/*
 * Handles the confirm dialog before a password-reset code is sent. Cancel removes the dialog.
 * Confirm disables the send button and phone input, starts the countdown timer and asks for a code
 * for activity.mobile.
 */
package com.nortatec.app.login;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.nortatec.R;

import java.util.Timer;
import java.util.TimerTask;

class ForgetDialogClickListener implements
		AbAlertDialogFragment.AbDialogOnClickListener {
	final ForgetPasswordActivity activity;

	ForgetDialogClickListener(ForgetPasswordActivity forgetPasswordActivity) {
		this.activity = forgetPasswordActivity;
	}

	@Override
	public void onNegativeClick() {
		AbDialogUtil.removeDialog(activity.activity);
	}

	@Override
	public void onPositiveClick() {
		activity.sendCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		activity.sendCodeButton.setClickable(false);
		TimerTask task = new ForgetCountdownTask(this);

		// The zero-delay daemon timer sends its first tick at once, while SendCodeHandler receives
		// the server reply.
		activity.timer = new Timer(true);
		activity.timer.schedule(task, 0, 1000);
		activity.phoneInput.setEnabled(false);

		activity.abRequestParams.put("mobile", activity.mobile);

		activity.qkyApplication.httpConfig.qkyGetForgetPassCode(activity.abRequestParams,
				activity.new SendCodeHandler(activity.activity));
	}
}
