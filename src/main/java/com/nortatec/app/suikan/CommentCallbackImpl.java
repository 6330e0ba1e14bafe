/*
 * Receives comment batches from the SDK and appends every item to the watch screen's shared
 * comment list, then redraws the list once per batch.
 */
package com.nortatec.app.suikan;

import com.milanix.sdk.Comment;
import com.milanix.sdk.MilanixSDK;

import java.util.List;

class CommentCallbackImpl implements Comment.CommentCallBack {

	final WatchActivity activity;

	CommentCallbackImpl(WatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnComment(List<MilanixSDK.CommentInfo> list) {
		for (MilanixSDK.CommentInfo info : list) {
			activity.comments.add(info);
		}
		activity.commentAdapter.notifyDataSetChanged();
	}

}
