/*
 * Supplies the pages of a swipeable image viewer hosted by DynamicImageViewActivity. With a list
 * of event images, each page inflates the item layout and loads the image path at up to 435
 * pixels; with no list, six pages show a fixed logo drawable. Tapping a page finishes the hosting
 * activity through the tap listener classes, which read the viewerActivity field.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortatec.R;
import com.nortatec.app.model.space.Eventson;
import com.nortatec.app.modules.im.widget.photoview.PhotoView;
import com.nortatec.app.modules.im.widget.photoview.PhotoViewAttacher;
import com.nortatec.app.modules.office.space.activity.DynamicImageViewActivity;

import java.util.List;

public class DynamicPageAdapter extends PagerAdapter {

	// 没有图片数据时显示的默认图片
	private static int[] drawableIds = { R.drawable.qky_logo_blue,
			R.drawable.qky_logo_blue, R.drawable.qky_logo_blue,
			R.drawable.qky_logo_blue, R.drawable.qky_logo_blue,
			R.drawable.qky_logo_blue };
	private Context context;
	/**
	 * Set by casting the constructor's context, so that context must be a DynamicImageViewActivity
	 * or the constructor throws ClassCastException.
	 */
	DynamicImageViewActivity viewerActivity;
	private List<Eventson> events;
	// 图片加载工具
	private AbImageLoader imageLoader = null;
	private int layoutId; // 列表项视图id
	private LayoutInflater inflater;

	public DynamicPageAdapter() {
	}

	/**
	 * 构造方法 Adapter
	 */
	public DynamicPageAdapter(Context context, int resource,
			List<Eventson> objects) {
		this.context = context;
		this.viewerActivity = (DynamicImageViewActivity) context;
		this.events = objects;
		this.layoutId = resource;
		inflater = LayoutInflater.from(context);

		imageLoader = new AbImageLoader(this.context);
		imageLoader.setMaxWidth(435);
		imageLoader.setMaxHeight(435);
		imageLoader.setLoadingImage(R.drawable.image_loading);
		imageLoader.setErrorImage(R.drawable.image_error);
		imageLoader.setEmptyImage(R.drawable.image_no);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list switches to placeholder mode, giving drawableIds.length pages, which is six.
		if (events != null) {
			return events.size();
		} else {
			return drawableIds.length;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager treat every page as gone after
		// notifyDataSetChanged and build them again, so a changed list is redrawn.
		return POSITION_NONE;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (events == null) { // 如果没有图片数据,则实例一个PhotoView,显示测试图片
			PhotoView photoView = new PhotoView(container.getContext());
			// Position indexes drawableIds directly, which holds because getCount reports that
			// array's length in this mode.
			photoView.setImageResource(drawableIds[position]);

				// 设置图片点击事件
			PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
			attacher.setOnViewTapListener(new PageViewTapListener(this));

			view = photoView;
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else { // 使用真实的事件图片
			view = inflater.inflate(layoutId, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.image_dynamic);
			photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));

			TextView imgNumTextView = (TextView) view
					.findViewById(R.id.image_num);

			// The path is loaded only when both the item and its path are non-null; otherwise the
			// PhotoView shows what the inflated layout gives it.
			Eventson event = events.get(position);
			if (event != null) {
				if (event.getPath() != null) {
					imageLoader.display(photoView, events.get(position)
							.getPath());
				}
			}
			
			imgNumTextView.setText("");
			((ViewPager) container).addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, since instantiateItem returns the view it added.
		return view == object;
	}

}
