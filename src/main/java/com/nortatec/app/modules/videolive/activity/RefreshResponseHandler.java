package com.nortatec.app.modules.videolive.activity;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.videolive.VideoLive;

import java.util.List;

/**
 * 搜索结果：替换列表中的视频
 */
class RefreshResponseHandler extends NetworkErrorListener {
	final VideoLiveMainActivity activity;

	RefreshResponseHandler(VideoLiveMainActivity activity, Context context) {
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
			List<VideoLive> found = JSON.parseArray(json.getString("list"), VideoLive.class);
			// Search always replaces the whole list; pageNum is left as it was.
			activity.videoList.clear();
			if (found != null) {
				activity.videoList.addAll(found);
			}
			// Uses the search empty state, not the list's.
			activity.showSearchEmptyState();
			activity.adapter.notifyDataSetChanged();
		} else {
			AbToastUtil.showToast(activity, json.getString("msg"));
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Stopped in onFinish so the spinner also ends when onSuccess isn't reached.
		activity.swipeRefresh.setRefreshing(false);
	}
}
