/*
 * Checks the trimmed text of oldPasswordEdit on every change with AbStrUtil.isContainChinese. If
 * it is flagged, the last character is cut, the trimmed remainder is written back, the cursor is
 * put at its end and error_pwd_expr is toasted.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

/**
 * Removes text flagged by AbStrUtil.isContainChinese from the old password field and shows an error
 * toast.
 */
class OldPasswordWatcher implements TextWatcher {
    final ResetPasswordActivity activity;
    OldPasswordWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String str = activity.oldPasswordEdit.getText().toString().trim();
        if (str.length() > 0) {
            if (AbStrUtil.isContainChinese(str)) {
                // Drops one character per pass. setText triggers this watcher again, so trimming
                // continues until nothing is flagged or the field is empty.
                str = str.substring(0, str.length() - 1);
                activity.oldPasswordEdit.setText(str);
                str = activity.oldPasswordEdit.getText().toString().trim();
                activity.oldPasswordEdit.setSelection(str.length());
                AbToastUtil.showToast(activity, R.string.error_pwd_expr);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
