/* Stand-in for AndBase's AbListViewHeader: the strip AbPullToRefreshView shows above its content while pulled down or refreshing. */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

	static final int STATE_PULL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private final ProgressBar progressBar;
	private final TextView textView;

	public AbListViewHeader(Context context) {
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

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(int state) {
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		boolean zh = AbPullToRefreshView.isChinese(getContext());
		if (state == STATE_REFRESHING) {
			textView.setText(zh ? "正在刷新..." : "Refreshing...");
		} else if (state == STATE_READY) {
			textView.setText(zh ? "松开刷新" : "Release to refresh");
		} else {
			textView.setText(zh ? "下拉刷新" : "Pull to refresh");
		}
	}
}
