/*
 * Rejects Chinese characters in the change-password screen's newPassword field, reading that field
 * rather than the text passed to the callback, and drops the last character with an error toast.
 */
package com.nortatec.app.modules.set.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

class ConfirmPasswordWatcher implements TextWatcher {
     final ChangePasswordActivity activity;

     ConfirmPasswordWatcher(ChangePasswordActivity activity){
    	
    	 this.activity = activity;
     }

     @Override
     public void beforeTextChanged(CharSequence s, int start,
     		int count, int after) {
     	
     }

     @Override
     public void onTextChanged(CharSequence s, int start,
     		int before, int count) {
     	String check = activity.newPassword.getText().toString().trim();
     	int startCheck = check.length();
     	// Only one character is cut per call, so "a中" becomes "a". Because trimmed text is written
     	// back, leading and trailing spaces also disappear whenever this branch runs.
     	if(startCheck>0&&AbStrUtil.isContainChinese(check)){
     		String newCheck = check.substring(0, startCheck-1);
	     	activity.newPassword.setText(newCheck);
	     	String endCheck = activity.newPassword.getText().toString().trim();
	     	int endLenth = endCheck.length(); 
	     	activity.newPassword.setSelection(endLenth);
	     	AbToastUtil.showToast(activity, R.string.error_pwd_expr);
     	}
 
     	 
     }

     @Override
     public void afterTextChanged(Editable s) {
     }
 }
