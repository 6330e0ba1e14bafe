/*
 * Shows the current shared selection as swipeable full-screen pages. onCreate decodes each
 * selected image path through ImageSelectionHolder.revitionImageSize, wraps each bitmap in a
 * PhotoView and hands the views to ImagePagerAdapter, then opens the page given by the "ID" extra.
 * onDestroy recycles the decoded bitmaps, and the activity adds itself to
 * ActivityStack.activities.
 */
package com.nortatec.core.photo.multiselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.nortatec.R;
import com.nortatec.app.modules.im.widget.photoview.PhotoView;
import com.nortatec.core.photo.multiselect.util.ActivityStack;
import com.nortatec.core.photo.multiselect.util.ImageSelectionHolder;
import com.nortatec.core.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面
 */
public class GalleryActivity extends Activity {
	int currentIndex = 0;
	private ImageView backView;

	private HackyViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;

	private ArrayList<View> views = null;

	public List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	public List<String> filePaths = new ArrayList<String>();
	public List<String> fileNames = new ArrayList<String>();
	private Intent intent;
	List<Bitmap> decodedBitmaps;

	/**
	 * 布局文件中的ViewPager添加新视图 .
	 * 
	 * @param bitmap
	 */
	private void addPhotoView(Bitmap bitmap) {
		// The list is created lazily, so if no bitmap is ever added it stays null and the pager
		// adapter reports zero pages.
		if (views == null) {
			views = new ArrayList<View>();
		}
		PhotoView photoView = new PhotoView(GalleryActivity.this);
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setImageBitmap(bitmap);
		photoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		views.add(photoView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		ActivityStack.activities.add(this);
		backView = (ImageView) findViewById(R.id.gallery_back);
		backView.setOnClickListener(new GalleryBackListener(this));
		intent = getIntent();
		// The pager is built only when the launch intent carries extras.
		if (intent.getExtras() != null) {
			viewPager = (HackyViewPager) findViewById(R.id.gallery01);
			viewPager.setOnPageChangeListener(pageChangeListener);
			decodedBitmaps = new ArrayList<Bitmap>();

			// The try wraps the whole loop, so the first failure stops decoding. The pages made so
			// far are kept, and decodedBitmaps and views stay index-aligned.
			try {
				for (int i = 0; i < ImageSelectionHolder.selectedItems.size(); i++) {
					decodedBitmaps.add(ImageSelectionHolder.revitionImageSize(ImageSelectionHolder.selectedItems.get(i)
							.getImagePath()));
					addPhotoView(decodedBitmaps.get(i));
				}
			} catch (Exception e) {

			}
			pagerAdapter = new ImagePagerAdapter(views);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));

			// Opens the first page when the intent has no "ID" extra.
			int pos = intent.getIntExtra("ID", 0);
			viewPager.setCurrentItem(pos);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// decodedBitmaps is null when the pager was never built, so there is nothing to recycle.
		if (decodedBitmaps == null) {
			return;
		}
		for (int i = 0; i < decodedBitmaps.size(); i++) {
			decodedBitmaps.get(i).recycle();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true consumes the back key after finishing.
		return true;
	}

	/**
	 * 页面切换监听.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);

	/**
	 * 填充适配 .
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<View> views = null;
		private int count;

		public ImagePagerAdapter(ArrayList<View> views) {
			this.views = views;
			// The count is cached here, so a changed view list needs setListViews before the pager
			// sees the new size.
			count = views == null ? 0 : views.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			views = listViews;
			count = views == null ? 0 : views.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE makes the pager discard and rebuild every page on
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((HackyViewPager) container).removeView(views.get(position % count));
		}

		/**
		 * Positions run from 0 to count-1, so position % count is the position itself; for
		 * example, position 2 of 3 pages gives view 2.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the page at child index 0 and ignores any exception, such as one from adding a
			// view that already has a parent.
			try {
				((HackyViewPager) container).addView(views.get(position % count), 0);
			} catch (Exception e) {
			}
			return views.get(position % count);
		}

	}
}
