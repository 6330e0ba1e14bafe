/*
 * Sets the activity_personal_center_viewpager layout as its content. Its page change callbacks do
 * nothing, and handleMessage returns false for every message, so a Handler using it falls through
 * to its own handleMessage.
 */
package com.nortatec.app.modules.office.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

public class PersonalCenterViewPagerActivity extends BaseActivity implements Handler.Callback, ViewPager.OnPageChangeListener{

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_viewpager);
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
}
