/*
 * Handles the confirm dialog for an SMS code. On confirm, it locks the get-code button, mobile
 * field and voice link, starts the one-second countdown and sends the stored mobile number to
 * qkyRegister with SendCodeListener. Cancel only removes the dialog.
 */
package com.nortatec.app.login;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.nortatec.R;

import java.util.Timer;
import java.util.TimerTask;

class RegisterDialogListener implements AbAlertDialogFragment.AbDialogOnClickListener {
    final RegisterActivity activity;
    RegisterDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
        activity.getCodeButton.setClickable(false);
        TimerTask task = new RegisterCountdownTask(this);
        // A daemon Timer does not keep the process alive. Each confirm replaces activity.timer
        // with a new one.
        activity.timer = new Timer(true);
        // The delay is 0, so the first tick runs at once and the button shows 59 straight away.
        activity.timer.schedule(task, 0, 1000);
        activity.mobileEditText.setEnabled(false);
        activity.voiceVerifyText.setClickable(false);
        activity.abRequestParams.put("mobile", activity.mobile);
        activity.qkyApplication.httpConfig.qkyRegister(activity.abRequestParams, activity.new SendCodeListener(activity.applicationContext));
    }

    @Override
    public void onNegativeClick() {
        AbDialogUtil.removeDialog(activity.activity);
    }
}
