/*
 * Shows a grid of chosen images, one cell per ImageItem in the list passed in, each with a
 * thumbnail and a delete button. Thumbnails load through ImageLoader and reach a
 * SelectGridLoadCallback, which draws them only into a cell whose tag still matches. A tap on a
 * cell's delete button goes through DeleteClickListener to the OnDeleteSelectPicListener set with
 * setOnItemClickListener, which receives the cell position; with no listener set the tap does
 * nothing.
 */
package com.nortatec.core.photo.multiselect.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nortatec.R;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.core.photo.multiselect.util.DrawableUtil;
import com.nortatec.core.photo.multiselect.util.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	private Context context;
	private ArrayList<ImageItem> imageItems;
	ImageLoader imageLoader;
    private DisplayMetrics displayMetrics;
    
    ImageLoader.ImageLoadCallback imageLoadCallback;
    
    public ImageGridAdapter(Context context, ArrayList<ImageItem> imageItems) {
        // One callback is shared by every cell; cells are told apart by the path tag on each image
        // view.
        this.imageLoadCallback = new SelectGridLoadCallback(this);
        
		this.context = context;
		this.imageLoader = new ImageLoader(this.context.getResources());
		this.imageItems = imageItems;
		// Filled once here from the host window, so the context must be an Activity.
		this.displayMetrics = new DisplayMetrics();
        ((Activity) (this.context)).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
	}
    
    /**
     * Rounds to the nearest pixel, e.g. 10 dip at density 2.0 gives 20.5, cast down to 20.
     */
    public int dipToPx(int dip) {
        return (int) (dip * displayMetrics.density + 0.5f);
    }
    
    private class ViewHolder {
    	public ToggleButton toggleButton;
	    public Button chooseButton;
		public ImageView imageView;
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
		return 0;
	}
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent,false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
    	
		String path;
		// A position past the end of the list falls back to the marker that selects the
		// placeholder image.
		if (imageItems != null && imageItems.size() > position) {
			path = imageItems.get(position).imagePath;
		}else{
			path = "camera_default";
		}
		if (path.contains("camera_default")) {
			// The placeholder drawable is looked up by resource name.
			holder.imageView.setImageResource(DrawableUtil.getDrawableID("image_no"));
		}else {
			ImageItem item = imageItems.get(position);
			// The path tag lets the callback reject a bitmap that finishes after this cell was
			// reused.
			holder.imageView.setTag(item.imagePath);
			this.imageLoader.displayBmp(holder.imageView, item.thumbnailPath, item.imagePath, imageLoadCallback);
		}
		
		// Recycled cells keep earlier state, so the delete button, its background and the toggle
		// are reset on every bind.
		holder.chooseButton.setVisibility(View.VISIBLE);
		holder.chooseButton.setBackgroundResource(R.drawable.plugin_camera_delete);
		holder.toggleButton.setChecked(false);
		holder.chooseButton.setTag(position);
		// The listener captures this position and reports it when delete is tapped.
		holder.chooseButton.setOnClickListener(new DeleteClickListener(this,position));
		
		return convertView;
	}
	/** 删除图片监听接口 */
	public interface OnDeleteSelectPicListener {
		public void onDeleteSelectPic(int position);
	}

	/**
	 * Null until set; delete taps are ignored while it is null.
	 */
	OnDeleteSelectPicListener itemClickListener;
	public void setOnItemClickListener(OnDeleteSelectPicListener l) {
		this.itemClickListener = l;
	}
}
