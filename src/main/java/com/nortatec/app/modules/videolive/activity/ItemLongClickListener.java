package com.nortatec.app.modules.videolive.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortatec.app.model.videolive.VideoLive;

/**
 * 长按视频：编辑、删除或取消
 */
class ItemLongClickListener implements View.OnLongClickListener {
	final RecyclerView.Adapter<?> adapter;
	final RecyclerView.ViewHolder holder;
	final VideoLive video;

	ItemLongClickListener(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, VideoLive video) {
		this.adapter = adapter;
		this.holder = holder;
		this.video = video;
	}

	@Override
	public boolean onLongClick(View v) {
		((VideoLiveMainActivity) v.getContext()).showActionDialog(video, holder.getAdapterPosition());
		// true consumes the long press, so no click follows it.
		return true;
	}
}
