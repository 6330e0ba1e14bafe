/*
 * Callback for a RongIM discussion lookup. On success it passes the returned discussion to
 * RongIM's discussion cache refresh, so views showing that discussion get its current data, and
 * then logs the discussion's name.
 */
package com.nortatec.app.modules.chat.rongyun;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

class DiscussionRefreshCallback extends RongIMClient.ResultCallback<Discussion> {
	final RongYunManager api;

	DiscussionRefreshCallback(RongYunManager api) {
		this.api = api;
	}

	@Override
	public void onSuccess(Discussion discussion) {
		RongIM.getInstance().refreshDiscussionCache(discussion);
		Log.i("RongYunApi", "------discussion.getName---"+discussion.getName());
	}

	@Override
	public void onError(RongIMClient.ErrorCode e) {
	}
}
