/* Stand-in for AndBase's AbListViewFooter: the strip AbPullToRefreshView shows below its content while pulled up or loading more. */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

	static final int STATE_PULL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private final ProgressBar progressBar;
	private final TextView textView;

	public AbListViewFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		int size = AbPullToRefreshView.dp(context, 24);
		addView(progressBar, new LayoutParams(size, size));
		textView = new TextView(context);
		textView.setPadding(size / 2, 0, 0, 0);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_PULL);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(int state) {
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		boolean zh = AbPullToRefreshView.isChinese(getContext());
		if (state == STATE_LOADING) {
			textView.setText(zh ? "正在加载..." : "Loading...");
		} else if (state == STATE_READY) {
			textView.setText(zh ? "松开加载更多" : "Release to load more");
		} else {
			textView.setText(zh ? "上拉加载更多" : "Pull up to load more");
		}
	}
}
