package com.nortatec.app.modules.videolive.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortatec.app.model.videolive.VideoLive;
import com.nortatec.app.suikan.WatchActivity;

/**
 * 观看视频：直播中的看直播，结束的看回放
 */
class WatchClickListener implements View.OnClickListener {
	final RecyclerView.Adapter<?> adapter;
	final VideoLive video;

	WatchClickListener(RecyclerView.Adapter<?> adapter, VideoLive video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), WatchActivity.class);
		// These extra keys must match what WatchActivity reads; the orientation is always
		// portrait.
		intent.putExtra("liveid", video.getVideoid());
		intent.putExtra("orientation", "portrait");
		v.getContext().startActivity(intent);
	}
}
