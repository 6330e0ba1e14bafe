/* Stand-in for the camera overlay library's BitmapOverlay, with no GL behind it: one of the items
 * drawn over the camera picture (SceneRenderer.RenderItem), keeping its bitmap and position. */
package com.milanix.camera.overlay;

import android.graphics.Bitmap;

import com.milanix.camera.SceneRenderer;

public class BitmapOverlay implements SceneRenderer.RenderItem {
	private final int position;
	private Bitmap bitmap;

	public BitmapOverlay(int position) {
		this.position = position;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void init() {
	}

	@Override
	public void draw(int tex) {
	}

	@Override
	public void release() {
	}
}
