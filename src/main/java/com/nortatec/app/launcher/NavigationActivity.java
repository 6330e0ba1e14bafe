/*
 * Shows a four-page swipeable guide with one dot indicator per page. onCreate injects the views,
 * collects the four dots into pointImages and then calls loadData. loadData inflates one view per
 * page into pageViews and attaches the pager adapter, the page-change listener and the zoom-out
 * transformer. The adapter reads pageViews straight from this activity. The page-change listener
 * paints the dot of the selected page red and the others black.
 */
package com.nortatec.app.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.core.view.listener.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends Activity {
	private View splashView1,splashView2,splashView3,splashView4;
	@ViewInject(R.id.viewPager) private ViewPager viewPager;
	@ViewInject(R.id.point1) private ImageView pointImage1;
	@ViewInject(R.id.point2) private ImageView pointImage2;
	@ViewInject(R.id.point3) private ImageView pointImage3;
	@ViewInject(R.id.point4) private ImageView pointImage4;
	/**
	 * Dot indicators in page order. The array holds four entries, which must match pageViews,
	 * because onPageSelected indexes both with the same i.
	 */
	private ImageView[] pointImages;
	/**
	 * Package-private so NavigationPagerAdapter can read the pages. It stays null until loadData
	 * runs, so the adapter must not be created earlier.
	 */
	List<View> pageViews;

	/**
	 * Builds the page list before the adapter is set, since the adapter's getCount and
	 * instantiateItem read pageViews as soon as it is attached.
	 */
	@SuppressLint("InflateParams")
	public void loadData(){
		LayoutInflater inflater=LayoutInflater.from(this);
		// Inflated with a null parent because instantiateItem adds each view to the ViewPager
		// itself.
		splashView1 = inflater.inflate(
				R.layout.activity_navigation_splash, null);
		splashView2 = inflater.inflate(
				R.layout.activity_navigation_splash1, null);
		splashView3 = inflater.inflate(
				R.layout.activity_navigation_splash2, null);
		splashView4 = inflater.inflate(
				R.layout.activity_navigation_splash3, null);
		pageViews = new ArrayList<View>();
		pageViews.add(splashView1);
		pageViews.add(splashView2);
		pageViews.add(splashView3);
		pageViews.add(splashView4);
		// The adapter takes this activity so it can reach pageViews and find the login button.
		NavigationPagerAdapter pagerAdapter=new NavigationPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		//动画效果
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		ViewUtils.inject(this);
		// The dots are gathered before loadData, so the array is filled before any page-change
		// event can index it.
		pointImages=new ImageView[4];
		pointImages[0]=pointImage1;
		pointImages[1]=pointImage2;
		pointImages[2]=pointImage3;
		pointImages[3]=pointImage4;
		loadData();
	}

	/**
	 * Only page selection matters here; scroll callbacks are left empty.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageSelected(int position) {
			// Loops over pageViews.size() and indexes pointImages with the same i. With four
			// pages, selecting position 2 turns pointImages[2] red and 0, 1 and 3 black.
			for (int i = 0; i < pageViews.size(); i++) {
				if (i == position) {
					pointImages[i].setBackgroundColor(Color.RED);
				} else {
					pointImages[i].setBackgroundColor(Color.BLACK);
				}
			}
		}
	}
}
