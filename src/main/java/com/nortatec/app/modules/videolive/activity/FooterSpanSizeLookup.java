package com.nortatec.app.modules.videolive.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * 两列网格中，底部的加载提示占满一行
 */
class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final VideoLiveMainActivity activity;

	FooterSpanSizeLookup(VideoLiveMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getSpanSize(int position) {
		// The footer is the item right after the content, e.g. with 5 videos, position 5.
		boolean footer = activity.adapter.useFooter() && position == activity.adapter.getContentItemCount();
		// 2 must equal the grid's column count for the footer to fill the row.
		return footer ? 2 : 1;
	}
}
