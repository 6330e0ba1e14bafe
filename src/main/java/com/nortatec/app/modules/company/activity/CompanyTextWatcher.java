/*
 * Shows the company screen's clear button only while the input box holds text, and hides it when
 * the box is empty.
 */
package com.nortatec.app.modules.company.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框监听器
 * 
 */
class CompanyTextWatcher implements TextWatcher {

    final CompanyActivity activity;

    CompanyTextWatcher(CompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        // onTextChanged sees the text after the edit, so deleting the last character hides the
        // button right away.
        if (TextUtils.isEmpty(s.toString())) {
            activity.clearButton.setVisibility(View.GONE);// 隐藏删除按钮
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);// 显示删除按钮
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Applies the same rule to the text before the edit; the onTextChanged call that follows
        // sets the final state.
        if (TextUtils.isEmpty(s.toString())) {
            activity.clearButton.setVisibility(View.GONE);// 隐藏删除按钮
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);// 显示删除按钮
        }
    }

}
