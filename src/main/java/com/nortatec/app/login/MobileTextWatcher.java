/*
 * Keeps the get-code button and the voice-verify link in step with the mobile field. Both are
 * enabled, with the active background, only while the text is non-empty and passes
 * QkyCommonUtils.isMobileNO. Any other text, including an empty field, disables them and restores
 * the inactive background.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nortatec.R;
import com.nortatec.app.utils.QkyCommonUtils;

class MobileTextWatcher implements TextWatcher {
    final RegisterActivity activity;
    MobileTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // isEmpty is checked first, so isMobileNO never receives an empty string.
        if (!TextUtils.isEmpty(s) && QkyCommonUtils.isMobileNO(s.toString())) {
            activity.getCodeButton.setClickable(true);
            activity.voiceVerifyText.setEnabled(true);
            activity.getCodeButton.setBackgroundResource(R.drawable.button_login_bg);
        }else {
            activity.getCodeButton.setClickable(false);
            activity.voiceVerifyText.setEnabled(false);
            activity.getCodeButton.setBackgroundResource(R.drawable.btn_bg_unclick);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
