/*
 * Decides from the user's app list response whether the office tab is shown. When code is "1" it
 * parses the list array into MyApp items. It sets the static MainFrameActivity.hasOfficeApp to
 * whether any app's sysid is "35" and shows or hides TAB_OFFICE to match. Any other code shows the
 * server's msg as a toast.
 */
package com.nortatec.app.frame.activity;

import android.content.Context;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.application.MyApp;

import java.util.Iterator;
import java.util.List;

class MyAppListResponseHandler extends NetworkErrorListener {
	final MainFrameActivity activity;
	/**
	 * When true, finding the office app also calls activity.initialize() after the tab is shown.
	 */
	final boolean openAfterShow;

	MyAppListResponseHandler(MainFrameActivity mainFrameActivity,
			Context context, boolean flag) {
		super(context);
		activity = mainFrameActivity;
		openAfterShow = flag;
	}

	@Override
	public void onFailure(int i, String s, Throwable throwable) {
		super.onFailure(i, s, throwable);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(int i, String s) {
		super.onSuccess(i, s);
		JSONObject jsonobject = JSON.parseObject(s);
		if (jsonobject != null)
			if ("1".equals(jsonobject.getString("code"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("list");
				List list = null;
				if (jsonarray != null)
					list = JSON.parseArray(jsonarray.toString(), MyApp.class);
				// Reset before scanning, so a missing or empty list hides the tab instead of
				// keeping an earlier true.
				MainFrameActivity.hasOfficeApp = false;
				if (list != null) {
					Iterator iterator = list.iterator();
					// Stops at the first item whose sysid is "35".
					do {
						if (!iterator.hasNext())
							break;
						if (!"35".equals(((MyApp) iterator.next()).getApp()
								.getSysid()))
							continue;
						MainFrameActivity.hasOfficeApp = true;
						break;
					} while (true);
				}
				if (MainFrameActivity.hasOfficeApp) {
					activity.tabWidget.showView(MainFrameActivity.TAB_OFFICE);
					if (openAfterShow)
						activity.initialize();
				} else {
					activity.tabWidget.hideView(MainFrameActivity.TAB_OFFICE);
				}
			} else {
				AbToastUtil.showToast(activity.context, jsonobject.getString("msg"));
			}
	}
}
