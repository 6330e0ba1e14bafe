package com.nortatec.app.modules.videolive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.videolive.VideoLive;

/**
 * 编辑视频：打开编辑页面，保存后由 onActivityResult(1) 替换列表中的这一项
 */
class EditClickListener implements View.OnClickListener {
	final VideoLiveMainActivity activity;
	final VideoLive video;
	final Dialog dialog;

	EditClickListener(VideoLiveMainActivity activity, VideoLive video, Dialog dialog) {
		this.activity = activity;
		this.video = video;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, CreateVideoActivity.class);
		// The whole video goes to the edit screen as "video".
		intent.putExtra("video", video);
		// Request code 1 must match the code the activity's result handling checks for edits.
		activity.startActivityForResult(intent, 1);
	}
}
