package com.nortatec.app.frame.service;

import android.os.Handler;
import android.os.Looper;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.List;

/**
 * 服务运行期间定时刷新公司成员，写入全局的成员Map
 */
class GetMemberThread extends Thread {
	/** 两次刷新的间隔 */
	private static final long INTERVAL = 10 * 60 * 1000;

	final GetMemberService service;

	GetMemberThread(GetMemberService service) {
		this.service = service;
	}

	/**
	 * This thread only sleeps. Each request is posted to the main thread, and the first one goes
	 * out as soon as the thread starts.
	 */
	@Override
	public void run() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// running is checked once per cycle. After it turns false, the loop can still wait up to
		// one full interval unless the thread is interrupted.
		while (service.running) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					requestMembers();
				}
			});
			try {
				// The interval is 10 × 60 × 1000 = 600000 ms, which is ten minutes. An interrupt
				// ends the thread at once.
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void requestMembers() {
		final QKYApplication app = (QKYApplication) service.getApplicationContext();
		AbRequestParams params = new AbRequestParams();
		QkyCommonUtils.initCommonParams(service, params);
		// Only page 1 is requested.
		params.put("pageNo", "1");
		app.httpConfig.qkyGetUserList(params, new NetworkErrorListener(service) {
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jsonObject = JSON.parseObject(content);
				JSONArray jsonArray = jsonObject == null ? null : jsonObject.getJSONArray("list");
				// If the reply has no list, or the global map is null, nothing is changed.
				if (jsonArray == null || app.getmMemberMap() == null) {
					return;
				}
				List<Member> members = JSON.parseArray(jsonArray.toString(), Member.class);
				// Entries are overwritten by sysid. Members missing from the reply keep their old
				// entries.
				for (Member member : members) {
					app.getmMemberMap().put(member.getSysid(), MemberUtils.setUserHearder(member));
				}
			}
		});
	}
}
