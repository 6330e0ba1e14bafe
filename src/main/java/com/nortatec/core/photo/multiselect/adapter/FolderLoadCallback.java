/*
 * Draws a bitmap loaded for a folder cover, logging under the adapter's tag and returning early
 * when the view or bitmap is null.
 */
package com.nortatec.core.photo.multiselect.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.nortatec.core.photo.multiselect.util.ImageLoader;

class FolderLoadCallback implements ImageLoader.ImageLoadCallback {
	final AlbumFolderAdapter adapter;
	
	FolderLoadCallback(AlbumFolderAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void imageLoad(ImageView imageView, Bitmap bmp, Object... params) {
		if(imageView==null || bmp==null) {
			Log.e(adapter.logTag, "callback, bmp null");
			return;
		}
		
		String url = (String) params[0];
		// The first extra parameter must equal the view's tag; otherwise the row was reused and
		// the stale bitmap is dropped.
		if(url == null || !url.equals((String) imageView.getTag())) {
			Log.e(adapter.logTag, "callback, bmp not match");
			return;
		}
		
		imageView.setImageBitmap(bmp);
	}

}
