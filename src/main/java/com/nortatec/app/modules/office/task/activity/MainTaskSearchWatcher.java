/*
 * Search box watcher. While text is present it shows the clear button and enables search. When the
 * box becomes empty it hides the clear button, disables search and clears the search keys.
 */
package com.nortatec.app.modules.office.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class MainTaskSearchWatcher implements TextWatcher {
	final MainTaskActivity activity;
	MainTaskSearchWatcher(MainTaskActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		// This sees the text before the edit, so deleting the last character first shows the
		// controls here and onTextChanged then hides them; the final state after each edit follows
		// onTextChanged.
		if (TextUtils.isEmpty(s.toString())) {

			// 清空
			activity.clearSearchButton.setVisibility(View.GONE);
			activity.disableSearchButton();

			
		} else {
			activity.clearSearchButton.setVisibility(View.VISIBLE);
			activity.enableSearchButton();

		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {

			// 清空
			activity.clearSearchButton.setVisibility(View.GONE);
			activity.disableSearchButton();
			// Search keys are cleared only here, once the box is really empty.
			activity.clearSearchKeys();
			
		} else {
			activity.clearSearchButton.setVisibility(View.VISIBLE);
			activity.enableSearchButton();

		}

	}

}
