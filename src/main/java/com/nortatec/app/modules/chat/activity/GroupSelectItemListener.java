package com.nortatec.app.modules.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.im.RongGroup;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 选择群组监听
 *
 */
class GroupSelectItemListener implements AdapterView.OnItemClickListener {
	private final ChatSelectGroupActivity activity;

	GroupSelectItemListener(ChatSelectGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds the same URI form that ConversationActivity parses. The last path segment "group"
		// becomes GROUP, and the title fills the header.
		RongGroup rongGroup = activity.adapter.getItem(position);
		// 跳转会话页面
		Uri uri = Uri
				.parse("rong://" + activity.getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversation")
				.appendPath(
						Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
				.appendQueryParameter("targetId", rongGroup.getSysid())
				.appendQueryParameter("title", rongGroup.getGroupname())
				.build();
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		activity.context.startActivity(intent);
		// The group chat opens first, then this picker closes with RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();

	}
}
