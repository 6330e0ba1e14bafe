/*
 * Handles the confirm dialog before an experience code is sent by text message. Cancel just
 * removes the dialog. Confirm locks the send button, phone input and voice link, starts a
 * one-second countdown timer and requests the code for activity.mobile.
 */
package com.nortatec.app.login;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.nortatec.R;

import java.util.Timer;
import java.util.TimerTask;

class ExperienceDialogClickListener implements AbAlertDialogFragment.AbDialogOnClickListener {
	final LogExperienceCodeActivity activity;

	ExperienceDialogClickListener(LogExperienceCodeActivity logExperienceCodeActivity) {
		this.activity = logExperienceCodeActivity;
	}

	@Override
	public void onNegativeClick() {
		AbDialogUtil.removeDialog(activity.activity);
	}

	@Override
	public void onPositiveClick() {
		// 获取验证码
		activity.sendCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
		activity.sendCodeButton.setClickable(false);

		TimerTask task = new ExperienceCountdownTask(this);

		// A daemon timer with zero delay fires the first tick at once, so the button shows the
		// countdown immediately.
		activity.timer = new Timer(true);
		activity.timer.schedule(task, 0, 1000);
		activity.phoneInput.setEnabled(false);
		activity.voiceVerifyText.setClickable(false);

		activity.abRequestParams.put("mobile", activity.mobile);
		// The callback gets activity.activity as its context, as on the voice path.
		activity.qkyApplication.httpConfig.qkyGetExperience(activity.abRequestParams, activity.new ExperienceSendCodeHandler(activity.activity));
	}
}
