package com.nortatec.app.modules.videolive.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.videolive.VideoLive;

/**
 * 删除视频
 */
class DeleteClickListener implements View.OnClickListener {
	final VideoLiveMainActivity activity;
	final int position;
	final VideoLive video;
	final Dialog dialog;

	DeleteClickListener(VideoLiveMainActivity activity, int position, VideoLive video, Dialog dialog) {
		this.activity = activity;
		// Index of the row when the dialog opened; the response handler checks it is still in
		// range.
		this.position = position;
		this.video = video;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the delete request goes out.
		dialog.dismiss();
		activity.deleteVideo(video, position);
	}
}
