/*
 * Keeps Chinese characters out of the change-password screen's confirmPassword field. When the
 * trimmed text contains any, the last character is dropped, the cursor moves to the end and an
 * error toast is shown.
 */
package com.nortatec.app.modules.set.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

class NewPasswordWatcher implements TextWatcher {
     final ChangePasswordActivity activity;

     NewPasswordWatcher(ChangePasswordActivity activity){
    	 this.activity = activity;
     }

     @Override
     public void beforeTextChanged(CharSequence s, int start,
     		int count, int after) {
     	
     }

     @Override
     public void onTextChanged(CharSequence s, int start,
     		int before, int count) {
     	// This watcher checks confirmPassword.
     	String check = activity.confirmPassword.getText().toString().trim();
     	int startCheck = check.length();
     	// Empty text skips the check, so substring never gets a length of -1. For "12中", the value
     	// written back is "12".
     	if(startCheck>0&&AbStrUtil.isContainChinese(check)){
     		String newCheck = check.substring(0, startCheck-1);
	     	// setText re-enters this callback, so characters keep being dropped from the end while
	     	// isContainChinese still returns true.
	     	activity.confirmPassword.setText(newCheck);
	     	String endCheck = activity.confirmPassword.getText().toString().trim();
	     	int endLenth = endCheck.length(); 
	     	// Placing the selection at the new length keeps the cursor after the last remaining
	     	// character, for example at 2 for "12".
	     	activity.confirmPassword.setSelection(endLenth);
	     	AbToastUtil.showToast(activity, R.string.error_pwd_expr);
     	}
 
     	 
     }

     @Override
     public void afterTextChanged(Editable s) {
     }
 }
