/*
 * Checks the feedback screen's contactInput field on every text change. It keeps the field visible
 * while it holds text, and trims the last character with a toast whenever
 * FeedbackActivity.isContainMaintain rejects the trimmed value.
 */
package com.nortatec.app.modules.set.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

class FeedbackTextWatcher implements TextWatcher {
	
		final FeedbackActivity activity;
		
		FeedbackTextWatcher(FeedbackActivity activity){
			this.activity = activity;
		}

		@Override
	    public void beforeTextChanged(CharSequence s, int start,
	    		int count, int after) {
	    	
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start,
	    		int before, int count) {
	    	String check = activity.contactInput.getText().toString().trim();
	    	int startCheck = check.length();
	    	if(startCheck>0){
	    		activity.contactInput.setVisibility(View.VISIBLE);
	    		boolean isCheck = FeedbackActivity.isContainMaintain(check);
		    	// One character is removed per callback, so "abc" becomes "ab". The cursor is then
		    	// moved to the end of the shortened text so typing continues there.
		    	if(!isCheck){
		    		String newCheck = check.substring(0, startCheck-1);
			    	activity.contactInput.setText(newCheck);
			    	String endCheck = activity.contactInput.getText().toString().trim();
			    	int endLenth = endCheck.length(); 
			    	activity.contactInput.setSelection(endLenth);
			    	AbToastUtil.showToast(activity, R.string.error_feedback_expr);
		    	}
	    	}
	
	    	 
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	
}
