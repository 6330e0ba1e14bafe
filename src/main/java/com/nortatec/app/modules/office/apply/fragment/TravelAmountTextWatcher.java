/*
 * Adds grouping to travelFeeEdit while the user types: it strips commas, parses the digits as a
 * long, writes back the result of customFormat with ",###", and then moves the cursor to the end.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.nortatec.app.utils.QkyCommonUtils;

class TravelAmountTextWatcher implements TextWatcher{
	final ApplyTravelFragment fragment;
	/**
	 * The text length just before an edit, recorded by beforeTextChanged.
	 */
	int lastLength = 0;
	int InputEditLength = 0;
	
	TravelAmountTextWatcher(ApplyTravelFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		InputEditLength = s.toString().length();
		// setText re-enters this watcher, and the nested pass reformats only if the length
		// changed, so the cycle ends once a pass leaves the length the same; an empty field is
		// left alone.
		if(InputEditLength != lastLength && InputEditLength != 0){
			String origin = s.toString().replaceAll(",", "");
			long longValue = Long.parseLong(origin);
			fragment.travelFeeEdit.setText(QkyCommonUtils.customFormat(",###", longValue));
			fragment.travelFeeEdit.setSelection(fragment.travelFeeEdit
					.getText().length());
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastLength = s.length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
