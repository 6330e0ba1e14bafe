/*
 * Asks to join a meeting when the dialog's view is clicked, with the typed text as the reason. It
 * puts join=1 and the reason into the activity's shared request parameters, posts them through the
 * app's HTTP configuration with a JoinMeetingCallback, logs them and closes the dialog.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbLogUtil;
import com.nortatec.R;

class JoinMeetingClickListener implements View.OnClickListener {

	final MeetingDetailActivity activity;
	
	final EditText text;
	
	final Dialog dialog;
	
	JoinMeetingClickListener(MeetingDetailActivity activity, EditText text, Dialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String reason = text.getText().toString();
		activity.abRequestParams.put("join", "1");
		//原因非空
		if (!TextUtils.isEmpty(reason)) {
			activity.abRequestParams.put("reason", reason);
		} else {
			//原因为空值设置为“无”
			activity.abRequestParams.put("reason",activity.resources.getString(R.string.none));
		}
		// The callback is an inner class of the activity, so it is created through the activity
		// instance and can reach that screen's state.
		activity.qkyApplication.httpConfig.qkyJoinMeeting(activity.abRequestParams, activity.new JoinMeetingCallback(activity.context));
		AbLogUtil.d(activity.context, "参加会议   " + activity.abRequestParams.getParamString());
		dialog.dismiss();
	}
	
}
