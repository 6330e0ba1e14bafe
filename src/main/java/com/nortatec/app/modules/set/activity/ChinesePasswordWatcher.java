/*
 * Keeps Chinese characters out of the change-password screen's oldPassword field: whenever its
 * trimmed text contains any, the last character is dropped and an error toast is shown.
 */
package com.nortatec.app.modules.set.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortatec.R;

class ChinesePasswordWatcher  implements TextWatcher{
final ChangePasswordActivity activity;

	ChinesePasswordWatcher(ChangePasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String check = activity.oldPassword.getText().toString().trim();
    	int startCheck = check.length();
    	// The length check keeps substring from going negative. For "ab中", length 3 gives
    	// substring(0, 2), so "ab" is written back and the cursor moves to its end.
    	if(startCheck>0&&AbStrUtil.isContainChinese(check)){
    		String newCheck = check.substring(0, startCheck-1);
        	activity.oldPassword.setText(newCheck);
        	String endCheck = activity.oldPassword.getText().toString().trim();
        	int endLenth = endCheck.length(); 
        	activity.oldPassword.setSelection(endLenth);
        	AbToastUtil.showToast(activity, R.string.error_pwd_expr);
    	}
	}
	

}
