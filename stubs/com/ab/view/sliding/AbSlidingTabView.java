/*
 * Stand-in for AndBase's AbSlidingTabView: a row of tab titles above a ViewPager of fragments.
 * Tapping a title or swiping the pager selects the page; the selected title takes the select
 * colour. The pages belong to the hosting FragmentActivity's fragment manager; SetItemIdListener
 * gives each page a stable id, so a reloaded tab set reuses the fragment of the same id.
 */
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {

	public interface SetItemIdListener {
		long getItemId(int position);
	}

	/** The pager's view id: fragment tags are made from it, so it stays the same across restarts. */
	private static final int PAGER_ID = 0x00ab5100;

	private final LinearLayout tabLayout;
	private final ViewPager viewPager;
	private final List<String> titles = new ArrayList<String>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final List<TextView> tabs = new ArrayList<TextView>();
	private int tabTextColor = Color.BLACK;
	private int tabSelectColor = Color.BLACK;
	private int tabBackgroundResource;
	private int[] tabPadding = { 0, 0, 0, 0 };
	private SetItemIdListener itemIdListener;

	public AbSlidingTabView(Context context) {
		this(context, null);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		viewPager.setId(PAGER_ID);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		if (!(context instanceof FragmentActivity)) {
			throw new IllegalStateException("AbSlidingTabView needs a FragmentActivity");
		}
		viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public long getItemId(int position) {
				return itemIdListener != null ? itemIdListener.getItemId(position) : position;
			}

			@Override
			public int getItemPosition(Object object) {
				return PagerAdapter.POSITION_NONE;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setmSetItemIdListener(SetItemIdListener listener) {
		itemIdListener = listener;
	}

	public void addItemViews(List<String> titles, List<Fragment> fragments) {
		this.titles.addAll(titles);
		this.fragments.addAll(fragments);
		rebuild();
	}

	public void removeAllItemViews() {
		titles.clear();
		fragments.clear();
		rebuild();
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
		selectTab(viewPager.getCurrentItem());
	}

	public void setTabSelectColor(int color) {
		tabSelectColor = color;
		selectTab(viewPager.getCurrentItem());
	}

	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
		for (TextView tab : tabs) {
			tab.setBackgroundResource(resId);
		}
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		tabPadding = new int[] { left, top, right, bottom };
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	private void rebuild() {
		tabLayout.removeAllViews();
		tabs.clear();
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
			if (tabBackgroundResource != 0) {
				tab.setBackgroundResource(tabBackgroundResource);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		viewPager.getAdapter().notifyDataSetChanged();
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == position);
			tabs.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
		}
	}
}
