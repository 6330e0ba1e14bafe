package com.nortatec.app.modules.videolive.activity;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.videolive.VideoLive;
import com.nortatec.app.modules.common.view.recycleview.FooterAdapter;

import java.util.List;

/**
 * 视频列表：第一页替换列表，后面的页追加；一页不满时不再加载
 */
class LoadMoreResponseHandler extends NetworkErrorListener {
	static final int PAGE_SIZE = 10;
	final VideoLiveMainActivity activity;

	LoadMoreResponseHandler(VideoLiveMainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		JSONObject json = JSON.parseObject(content);
		if (json == null) {
			return;
		}
		if ("1".equals(json.getString("code"))) {
			List<VideoLive> page = JSON.parseArray(json.getString("list"), VideoLive.class);
			// Page 1 replaces the list; later pages append to it.
			if (activity.pageNum == 1) {
				activity.videoList.clear();
			}
			if (page != null) {
				activity.videoList.addAll(page);
			}
			// Only a full page of 10 means more may follow: 10 rows asks for the next page, 7
			// stops. If the last page is exactly 10, the next request returns 0 rows and stops.
			activity.loadMore = page != null && page.size() >= PAGE_SIZE;
			activity.showListEmptyState();
			// The "no more" footer is shown only when there are rows; an empty list uses the empty
			// state instead.
			if (!activity.loadMore && !activity.videoList.isEmpty()) {
				activity.adapter.setState(FooterAdapter.FOOTER_STATE.STATE_NO_MORE);
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			AbToastUtil.showToast(activity, json.getString("msg"));
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Stopped in onFinish rather than onSuccess, so the spinner also ends when onSuccess isn't
		// reached.
		activity.swipeRefresh.setRefreshing(false);
	}
}
