package com.nortatec.core.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatec.R;

/**
 * MyPullToRefreshView的头部：提示文字和刷新时转动的进度圈
 */
public class PullHeaderView extends LinearLayout {

	/**
	 * Only these three values carry meaning. Any other value passed to setState shows the same
	 * text as STATE_NORMAL.
	 */
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private final ProgressBar progressBar;
	private final TextView tipText;

	public PullHeaderView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// Hidden from the start. Only STATE_REFRESHING shows the circle.
		progressBar.setVisibility(GONE);
		addView(progressBar);
		tipText = new TextView(context);
		tipText.setPadding(padding / 2, 0, 0, 0);
		addView(tipText);
		setState(STATE_NORMAL);
	}

	/** 刷新时进度圈的图 */
	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	/**
	 * The circle and the text always change together, so one call keeps them in step. Both
	 * STATE_READY and STATE_NORMAL hide the circle.
	 */
	void setState(int state) {
		progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		tipText.setText(state == STATE_REFRESHING ? R.string.pull_refreshing
				: state == STATE_READY ? R.string.pull_release_to_refresh : R.string.pull_to_refresh);
	}
}
