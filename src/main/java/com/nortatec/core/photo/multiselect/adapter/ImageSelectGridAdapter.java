package com.nortatec.core.photo.multiselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.core.photo.multiselect.util.ImageLoader;

import java.util.ArrayList;

/**
 * 选图网格：每格一张图片和一个选择开关，已选（按路径比对）的格子打勾；点击开关回调ItemClickCallback。
 */
public class ImageSelectGridAdapter extends BaseAdapter {

	/** 点击格子的选择开关 */
	public interface ItemClickCallback {
		/**
		 * @param toggleButton 选择开关
		 * @param position 格子位置
		 * @param isChecked 点击后开关是否选中
		 * @param chooseBt 已选标记
		 */
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	final String logTag = getClass().getSimpleName();
	private final Context context;
	private final ArrayList<ImageItem> imageItems;
	private final ArrayList<ImageItem> selectedItems;
	private final ImageLoader imageLoader;
	private final ImageLoader.ImageLoadCallback imageLoadCallback = new ImageViewLoadCallback(this);
	/** 为空时点击不做处理 */
	ItemClickCallback itemClickCallback;

	public ImageSelectGridAdapter(Context context, ArrayList<ImageItem> imageItems, ArrayList<ImageItem> selectedItems) {
		this.context = context;
		this.imageItems = imageItems;
		this.selectedItems = selectedItems;
		this.imageLoader = new ImageLoader(context.getResources());
	}

	public void setOnItemClickListener(ItemClickCallback callback) {
		this.itemClickCallback = callback;
	}

	@Override
	public int getCount() {
		return imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button chooseButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = imageItems.get(position);
		// The tag lets the load callback drop a bitmap meant for a cell since rebound.
		holder.imageView.setTag(item.imagePath);
		holder.imageView.setImageResource(R.drawable.image_no);
		imageLoader.displayBmp(holder.imageView, item.thumbnailPath, item.imagePath, imageLoadCallback);

		boolean selected = isSelected(item);
		holder.toggleButton.setChecked(selected);
		holder.chooseButton.setVisibility(selected ? View.VISIBLE : View.GONE);
		holder.toggleButton.setOnClickListener(new ToggleClickListener(this, position, holder.chooseButton));
		return convertView;
	}

	private boolean isSelected(ImageItem item) {
		for (ImageItem selected : selectedItems) {
			if (selected.getImagePath() != null && selected.getImagePath().equals(item.getImagePath())) {
				return true;
			}
		}
		return false;
	}
}
