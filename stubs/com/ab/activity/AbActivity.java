/*
 * Stand-in for AndBase's AbActivity: the app's activities' base. It keeps the application in
 * abApplication, and setAbContentView shows the given layout under an AbTitleBar (getTitleBar).
 * An activity that calls plain setContentView shows its own layout without the bar.
 */
package com.ab.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends FragmentActivity {

	public Application abApplication;
	private AbTitleBar titleBar;
	private LinearLayout rootLayout;
	private FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		abApplication = getApplication();
	}

	public AbTitleBar getTitleBar() {
		if (titleBar == null) {
			titleBar = new AbTitleBar(this);
		}
		return titleBar;
	}

	public void setAbContentView(int layoutResID) {
		ensureRoot();
		contentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentLayout, true);
	}

	public void setAbContentView(View view) {
		ensureRoot();
		contentLayout.removeAllViews();
		contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void ensureRoot() {
		if (rootLayout == null) {
			rootLayout = new LinearLayout(this);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.addView(getTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			contentLayout = new FrameLayout(this);
			rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		if (rootLayout.getParent() == null) {
			setContentView(rootLayout);
		}
	}
}
