/*
 * Shows event image thumbnails in an adapter view, loading each item's small-image URL through a
 * cached BitmapUtils instance with a fade-in callback. Rows are recycled through a holder kept in
 * the view tag.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nortatec.R;
import com.nortatec.app.global.cache.BitmapUtilsCache;
import com.nortatec.app.global.http.FadeBitmapLoadCallBack;
import com.nortatec.app.model.space.Eventson;

import java.util.List;

public class DynamicImageAdapter extends ArrayAdapter<Eventson> {

	private int layoutId; // 列表项视图id

	private Context context;
	private LayoutInflater inflater;
	// 加入bitmapUtils来实现图片的缓存
	private BitmapUtils bitmapUtils = null;

	class DynamicImageHolder {// 列表项视图模型
		private ImageView imageView; // 动态图片
	}

	public DynamicImageAdapter(Context context, int resource,
			List<Eventson> objects) {
		super(context, resource, objects);
		this.layoutId = resource;
		this.context = context;
		inflater = LayoutInflater.from(context);
		 // 获取bitmaputils实例
		bitmapUtils = BitmapUtilsCache.getBitmapUtils(this.context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.image_loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 stores 2 bytes per pixel instead of 4, so a 160 by 160 thumbnail takes 51,200
		// bytes rather than 102,400.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		bitmapUtils.configDefaultBitmapMaxSize(new BitmapSize(160, 160));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicImageHolder holder; // 定义视图模型
		if (convertView == null) {
			holder = new DynamicImageHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (DynamicImageHolder) convertView.getTag();
		}

		Eventson eventson = getItem(position); // 得到图片对象
		if (eventson != null) {
			// Rows without a small-image URL load nothing, so a recycled view keeps whatever image
			// it showed before.
			if (eventson.getSmallinfo() != null) { // 加载缩略图
				bitmapUtils.display(holder.imageView, eventson.getSmallinfo(), new FadeBitmapLoadCallBack());
			}
		}
		return convertView;
	}
}
