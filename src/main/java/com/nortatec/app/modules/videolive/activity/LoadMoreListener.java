package com.nortatec.app.modules.videolive.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.nortatec.app.modules.common.view.recycleview.LoadMoreScrollListener;

/**
 * 滑到底部时加载下一页（搜索时不加载）
 */
class LoadMoreListener extends LoadMoreScrollListener {
	final VideoLiveMainActivity activity;

	LoadMoreListener(VideoLiveMainActivity activity, LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Search results aren't paged, and a short last page sets loadMore false, stopping further
		// requests.
		if (!activity.searchMode && activity.loadMore) {
			// Incremented before the request; the response handler treats pageNum 1 as a full
			// replacement.
			activity.pageNum++;
			activity.abRequestParams.put("pageNum", "" + activity.pageNum);
			activity.loadVideoList();
		}
	}
}
