/*
 * Handles the confirm dialog for a voice code. On confirm, it locks the get-code button, mobile
 * field and voice link, starts the shared one-second countdown and sends the stored mobile number
 * to qkyGetVerifyVoice with SendCodeListener. Cancel only removes the dialog.
 */
package com.nortatec.app.login;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.nortatec.R;

import java.util.Timer;
import java.util.TimerTask;

class VoiceVerifyDialogListener implements AbAlertDialogFragment.AbDialogOnClickListener {
    final RegisterActivity activity;
    VoiceVerifyDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
        activity.getCodeButton.setClickable(false);
        TimerTask task = new VoiceCountdownTask(this);
        activity.timer = new Timer(true);
        // The first tick fires at once and later ones every 1000 ms. RegisterHandler drives the
        // same countdown as the SMS path.
        activity.timer.schedule(task, 0, 1000);
        activity.mobileEditText.setEnabled(false);
        activity.voiceVerifyText.setClickable(false);
        activity.abRequestParams.put("mobile", activity.mobile);
        activity.qkyApplication.httpConfig.qkyGetVerifyVoice(activity.abRequestParams, activity.new SendCodeListener(activity.applicationContext));
    }

    @Override
    public void onNegativeClick() {
        AbDialogUtil.removeDialog(activity.activity);
    }
}
