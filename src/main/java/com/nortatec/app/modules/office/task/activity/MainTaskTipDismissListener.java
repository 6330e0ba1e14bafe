/*
 * Click handler for the first-use task hint: it hides the hint and stores isFirstTask as false
 * through the given editor, so the flag stays false across restarts.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.SharedPreferences;
import android.view.View;

class MainTaskTipDismissListener implements View.OnClickListener {
	final MainTaskActivity activity;
	final SharedPreferences.Editor editor;
	MainTaskTipDismissListener(MainTaskActivity activity,SharedPreferences.Editor editor){
		this.activity = activity;
		this.editor = editor;
	}
	@Override
	public void onClick(View v) {
		activity.firstTaskHint.setVisibility(View.GONE);
		editor.putBoolean("isFirstTask", false);
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();
		
	}

}
