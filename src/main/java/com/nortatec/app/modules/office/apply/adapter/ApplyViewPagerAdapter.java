package com.nortatec.app.modules.office.apply.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed screen: one fragment a page, in the order of the list.
 */
public class ApplyViewPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<Fragment> fragments;

	public ApplyViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position must be below getCount.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return fragments == null ? 0 : fragments.size();
	}
}
