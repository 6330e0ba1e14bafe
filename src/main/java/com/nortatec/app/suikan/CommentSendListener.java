/*
 * Click handler for the send button that takes the trimmed text from the comment box, stores it as
 * the watch screen's pending comment, then empties and unfocuses the box.
 */
package com.nortatec.app.suikan;

import android.text.TextUtils;
import android.view.View;

class CommentSendListener implements View.OnClickListener {

	final WatchActivity activity;

	CommentSendListener(WatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String s = activity.commentEdit.getText().toString();
		s = s.trim();
		// Blank or whitespace-only input leaves both the box and pendingComment untouched.
		if (!TextUtils.isEmpty(s)) {
			activity.pendingComment = s;
			activity.commentEdit.setText("");
			activity.commentEdit.clearFocus();
		}
	}
}
