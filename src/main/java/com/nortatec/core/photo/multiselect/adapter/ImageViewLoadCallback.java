/*
 * Draws a bitmap loaded for an ImageSelectGridAdapter cell, logging under that adapter's tag and
 * returning early when the view or bitmap is null.
 */
package com.nortatec.core.photo.multiselect.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.nortatec.core.photo.multiselect.util.ImageLoader;

class ImageViewLoadCallback implements ImageLoader.ImageLoadCallback {
	final ImageSelectGridAdapter adapter;
	
	ImageViewLoadCallback(ImageSelectGridAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bmp, Object... params) {
		if(imageView==null || bmp==null) {
			Log.e(adapter.logTag, "callback, bmp null");
			return;
		}
		
		String url = (String) params[0];
		// The first extra parameter must equal the view's tag; otherwise the cell was reused and
		// the stale bitmap is dropped.
		if(url == null || !url.equals((String) imageView.getTag())) {
			Log.e(adapter.logTag, "callback, bmp not match");
			return;
		}
		
		imageView.setImageBitmap(bmp);
	}
}
