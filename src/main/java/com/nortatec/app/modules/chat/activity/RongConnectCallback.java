/*
 * Finishes the RongIM connect started by ConversationActivity. On success it sets user info,
 * refreshes groups and installs the other listeners through RongYunManager. It then shows the
 * conversation stored in the activity's conversationType and targetId fields. On error it only
 * shows a network toast.
 */
package com.nortatec.app.modules.chat.activity;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
	private final ConversationActivity activity;

	RongConnectCallback(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		AbToastUtil.showToast(activity.context,R.string.network_disconnect);
	}

	@Override
	public void onSuccess(String userId) {
		RongYunManager.getInstance(activity.context.getApplicationContext()).setUserInfor();
		RongYunManager.getInstance(activity.context.getApplicationContext()).refreshGroup(activity.context.getApplicationContext());
		RongYunManager.getInstance(activity.context.getApplicationContext()).setOtherListener();
		activity.switchToConversation(activity.conversationType, activity.targetId);
	}

	@Override
	public void onTokenIncorrect() {

	}
}
