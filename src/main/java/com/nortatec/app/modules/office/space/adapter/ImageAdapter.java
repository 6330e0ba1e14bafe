/*
 * Displays in-memory Bitmap objects as rows, each row holding one ImageView found once and cached
 * in a holder tag.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nortatec.R;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<Bitmap> {

	private int layoutId; // 列表项视图id

	private Context context;
	private LayoutInflater inflater;

	class ImageHolder {// 列表项视图模型
		private ImageView imageView; // 图片
	}

	public ImageAdapter(Context context, int resource,
			List<Bitmap> objects) {
		super(context, resource, objects);
		this.layoutId = resource;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder; // 定义视图模型
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder attached.
		if (convertView == null) {
			holder = new ImageHolder();
			convertView = inflater.inflate(layoutId, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}

		Bitmap image = getItem(position); // 得到图片对象
		// A null bitmap leaves the image view unchanged, so a recycled row shows the previous
		// bitmap.
		if (image != null) {
			holder.imageView.setImageBitmap(image);
		}
		return convertView;
	}
}
