/*
 * Handles the confirm dialog for a voice verification code on the experience screen. Cancel
 * removes the dialog. Confirm greys the send button, disables the phone input and voice link,
 * starts a one-second countdown and requests a voice code for activity.mobile.
 */
package com.nortatec.app.login;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.nortatec.R;

import java.util.Timer;
import java.util.TimerTask;

class VoiceCodeDialogClickListener implements
		AbAlertDialogFragment.AbDialogOnClickListener {
	final LogExperienceCodeActivity activity;

	VoiceCodeDialogClickListener(LogExperienceCodeActivity logExperienceCodeActivity) {
		this.activity = logExperienceCodeActivity;
	}

	@Override
	public void onNegativeClick() {
		AbDialogUtil.removeDialog(activity.activity);
	}

	@Override
	public void onPositiveClick() {
		// 获取验证码
		activity.sendCodeButton
				.setBackgroundResource(R.drawable.btn_bg_unclick);
		activity.sendCodeButton.setClickable(false);

		TimerTask task = new LogExperienceVoiceCountdownTask(this);

		// Zero delay means the first tick arrives at once. LogExperienceVoiceCountdownTask feeds
		// the same handler as the text path, so the count resets in the same way when it reaches
		// -1.
		activity.timer = new Timer(true);
		activity.timer.schedule(task, 0, 1000);

		activity.phoneInput.setEnabled(false);
		activity.voiceVerifyText.setClickable(false);

		activity.abRequestParams.put("mobile", activity.mobile);

		// The response goes to the same ExperienceSendCodeHandler type as the SMS path.
		activity.qkyApplication.httpConfig.qkyGetCodeVoice(activity.abRequestParams,
				activity.new ExperienceSendCodeHandler(activity.activity));
	}
}
