/*
 * Base screen for statistics pages: it loads a layout with a header bar and a sliding tab view,
 * lets the header's left area close the screen and hides the right area. The title text and tab
 * content are left to subclasses through the protected fields.
 */
package com.nortatec.app.modules.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingTabView;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * 统计Activity基类
 */

public class BaseStatisticsActivity extends BaseActivity implements View.OnClickListener {
	protected TextView titleView; // 界面标题头
	protected AbSlidingTabView slidingTabView;

	@Override
	public void onClick(View v) {
		// Only the header's left area is handled; any other view sent here does nothing.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_statistics);

		// 标题头
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_right);
		// INVISIBLE rather than GONE, so the right area still holds its space in the header.
		rightLayout.setVisibility(View.INVISIBLE);
		leftLayout.setOnClickListener(this);

		slidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		slidingTabView.getViewPager().setOffscreenPageLimit(1);
	}
}
