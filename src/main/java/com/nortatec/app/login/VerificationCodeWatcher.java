/*
 * Enables the submit button, with the active background, only while the code field is non-empty.
 * An empty field, for example after deleting every digit, makes it unclickable again and restores
 * the inactive background.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nortatec.R;

class VerificationCodeWatcher implements TextWatcher {
    final RegisterActivity activity;
    VerificationCodeWatcher(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, so the button always reflects the final text, including when the
        // field is cleared.
        if (!TextUtils.isEmpty(s)){
            activity.submitButton.setClickable(true);
            activity.submitButton.setBackgroundResource(R.drawable.icon_btn_global);
        }else {
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundResource(R.drawable.btn_bg_unclick);
        }
    }
}
