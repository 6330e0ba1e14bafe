/*
 * Shows Member objects as grid cells, each with an avatar from a disk-cached xUtils BitmapUtils
 * and the member's name. No holder is used. Every getView looks up both child views again and
 * stores them in the instance fields, so those fields always hold the views of the last bound
 * cell.
 */
package com.nortatec.app.modules.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.contacts.Member;

import java.util.List;

public class CommentAttenderAdapter extends ArrayAdapter<Member> {
	private Context context;
	private LayoutInflater inflater;
	private int layoutResId;
	private BitmapUtils bitmapUtils = null;
	TextView nameView;
	ImageView imageView;

	public CommentAttenderAdapter(Context context, int resource,
			List<Member> users) {
		super(context, resource, users);
		this.layoutResId = resource;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The cache directory is under external storage. RGB_565 uses two bytes per pixel instead
		// of the four of ARGB_8888, and the 160 by 160 cap limits the decoded size.
		bitmapUtils = BitmapUtilsCache.getDiskBitmapUtils(this.context, Environment.getExternalStorageDirectory()
				+ "/NortaTec/ImageCache");
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(layoutResId, null);
		}
		imageView = (ImageView) convertView
				.findViewById(R.id.iv_comment_grid_image);
		nameView = (TextView) convertView
				.findViewById(R.id.tv_comment_grid_textview);
		Member user = getItem(position);
		// A null member leaves a recycled cell showing the previous member's avatar and name.
		if (null != user) {
			bitmapUtils.display(imageView, user.getUserhead_160(), new FadeBitmapLoadCallBack());
			nameView.setText(user.getUser_name());
			// Logs each bound name at debug level under the tag demo_user.
			Log.d("demo_user", "" + user.getUser_name());
		}
		return convertView;
	}

}
