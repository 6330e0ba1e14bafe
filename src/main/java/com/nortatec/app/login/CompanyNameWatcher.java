/*
 * Filters the text of the activity's userNickEdit through stringFilter on each change and caps it
 * at 20 characters. onTextChanged writes back the filtered text, moves the cursor to its end and
 * stores its length in textLength. afterTextChanged then uses that length to cut the excess.
 */
package com.nortatec.app.login;

import android.text.Editable;
import android.text.TextWatcher;

class CompanyNameWatcher implements TextWatcher {
	final CreateCommunityActivity activity;
	private int textLength;
	int selectionEnd;
	CompanyNameWatcher(CreateCommunityActivity activity) {
		this.activity = activity;
		textLength = 0;
		selectionEnd = 0;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		textLength = before + count;
		try {
			String text = activity.userNickEdit.getText().toString();
			String filtered = activity.stringFilter(text);
			if (!text.equals(filtered)) {
				activity.userNickEdit.setText(filtered);
			}
			// setText puts the cursor at the start, so it is moved back to the end of the field.
			activity.userNickEdit.setSelection(activity.userNickEdit.length());
			textLength = activity.userNickEdit.length();
		} catch (Exception e) {

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Deletes from position 20 to the cursor. For example, 23 characters with the cursor at
		// the end lose positions 20 to 22, leaving 20.
		if (textLength > 20) {
			selectionEnd = activity.userNickEdit.getSelectionEnd();
			editable.delete(20, selectionEnd);
		}
	}
}
