package com.nortatec.core.photo.multiselect.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nortatec.app.model.multimedia.ImageItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选图流程共用的已选图片（静态，各界面用完后自己清空）
 */
public class ImageSelectionHolder {

	/** 预览时图片的最长边（像素） */
	private static final int PREVIEW_MAX_SIDE = 1000;

	/** 已选的图片 */
	public static ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();

	/**
	 * 按比例缩小读入本地图片：采样率取2的幂，使宽高都不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The bounds pass reads only the header; a non-positive size means the file is not a
		// decodable image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not an image: " + path);
		}
		int sample = 1;
		// Doubles the sample until both sides fit in 1000 px, e.g. 4000x3000 gives 4 and 1000x750.
		while (options.outWidth / sample > PREVIEW_MAX_SIDE || options.outHeight / sample > PREVIEW_MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode: " + path);
		}
		return bitmap;
	}
}
