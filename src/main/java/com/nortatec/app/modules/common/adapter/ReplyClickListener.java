/*
 * Forwards a reply tap, with the row position captured at construction, to the adapter's listener.
 */
package com.nortatec.app.modules.common.adapter;

import android.view.View;

	class ReplyClickListener implements View.OnClickListener {
		final CommentAdapter adapter;
		final int position;

		ReplyClickListener(CommentAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The listener is read on each tap, so one set after construction still counts; when
			// it is null the tap does nothing.
			if (adapter.commentClickListener != null) {
				adapter.commentClickListener.onReplyClick(position);
			}
		}

	}
