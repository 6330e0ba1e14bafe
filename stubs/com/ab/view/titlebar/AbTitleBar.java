/*
 * Stand-in for AndBase's AbTitleBar: the bar AbActivity shows above its content. A logo button on
 * the left (it closes the activity unless given another click listener), the title text, and a
 * row of views on the right.
 */
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {

	private final ImageView logoView;
	private final TextView titleTextView;
	private final LinearLayout rightLayout;

	public AbTitleBar(Context context) {
		this(context, null);
	}

	public AbTitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dp(48));
		setBackgroundColor(Color.rgb(30, 168, 131));

		logoView = new ImageView(context);
		logoView.setVisibility(GONE);
		logoView.setPadding(dp(8), 0, dp(8), 0);
		logoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));

		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setSingleLine(true);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleTextView.setPadding(dp(8), 0, dp(8), 0);
		addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(HORIZONTAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitleText(int resId) {
		titleTextView.setText(resId);
	}

	public void setTitleText(String text) {
		titleTextView.setText(text);
	}

	public void setTitleTextColor(int color) {
		titleTextView.setTextColor(color);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LayoutParams p = (LayoutParams) titleTextView.getLayoutParams();
		p.setMargins(left, top, right, bottom);
		titleTextView.setLayoutParams(p);
	}

	public void setTitleTextOnClickListener(OnClickListener l) {
		titleTextView.setOnClickListener(l);
	}

	public TextView getTitleTextButton() {
		return titleTextView;
	}

	/** Shows the logo button with this image. */
	public void setLogo(int resId) {
		logoView.setImageResource(resId);
		logoView.setVisibility(VISIBLE);
	}

	public void setLogoOnClickListener(OnClickListener l) {
		logoView.setOnClickListener(l);
	}

	public ImageView getLogoView() {
		return logoView;
	}

	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void addRightView(View view) {
		rightLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void clearRightView() {
		rightLayout.removeAllViews();
	}

	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}
}
