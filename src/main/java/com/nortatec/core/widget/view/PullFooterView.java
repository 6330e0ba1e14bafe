package com.nortatec.core.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatec.R;

/**
 * MyPullToRefreshView的底部：提示文字和加载时转动的进度圈
 */
public class PullFooterView extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView tipText;

	public PullFooterView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// This is 15 dp in pixels, truncated. At density 2.0 it is 30 px above and below.
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		tipText = new TextView(context);
		// Half the vertical padding separates the circle from the text.
		tipText.setPadding(padding / 2, 0, 0, 0);
		addView(tipText);
		// Starts in the idle state so the hint text is set before the first show.
		setLoading(false);
	}

	/** 加载时进度圈的图 */
	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	/**
	 * Package-private, so only code in this package switches the footer between loading and idle.
	 */
	void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		tipText.setText(loading ? R.string.pull_loading : R.string.pull_load_more);
	}
}
