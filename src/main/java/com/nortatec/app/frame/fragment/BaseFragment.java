package com.nortatec.app.frame.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有页面碎片的基类：显示时开始、离开时结束以getFragmentName()为名的页面统计
 */
public abstract class BaseFragment extends Fragment {

	/** 所在的Activity、上下文和资源，onAttach时设置 */
	public Activity activity;
	public Context context;
	public Resources resources;

	/**
	 * Runs on every attach, so these fields follow the current host and stay null until the first
	 * attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// An Activity is a Context, so context and activity are the same object.
		this.context = activity;
		this.resources = activity.getResources();
	}

	/** 页面统计用的名字 */
	public abstract String getFragmentName();

	/**
	 * onPageStart here and onPageEnd in onPause must receive the same name, so getFragmentName()
	 * has to return a fixed value.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getFragmentName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getFragmentName());
	}
}
