package com.nortatec.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从 Uri 读出图片
 */
public class ImageDecodeUtils {

	/** 读不到时返回 null */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Also null when the stream does not hold a decodable image.
			return BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			// in stays null if openInputStream threw, so only a stream that was opened is closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}
	}
}
