/*
 * Reacts to the result of a RongIM operation started from ChatFriendListActivity: on error it
 * shows a failure toast and closes the progress dialog, and on success it closes the dialog and
 * hands the checked members back to the caller with RESULT_OK.
 */
package com.nortatec.app.modules.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;

class AddMemberCallback extends RongIMClient.OperationCallback {
	private final ChatFriendListActivity activity;

	AddMemberCallback(ChatFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		AbToastUtil.showToast(activity.context,R.string.chat_add_member_fail);
		try {
			if(activity.progressDialog!=null){
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess() {
		try {
			if(activity.progressDialog!=null){
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// Returns the checked members under the key addMemberList so the calling screen gets them
		// with its result.
		Intent intent=new Intent();
		intent.putExtra("addMemberList",activity.checkedMembers);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
	}
}
