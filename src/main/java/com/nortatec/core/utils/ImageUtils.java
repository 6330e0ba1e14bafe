package com.nortatec.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.ab.image.AbImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：旋转角度、保存到存储卡、图片加载器
 */
public class ImageUtils {

	/** 照片的旋转角度与旋转 */
	public static class ImageUtil {

		/** 照片 EXIF 中记录的旋转角度：0、90、180 或 270 */
		public static int readPictureDegree(String path) {
			try {
				ExifInterface exif = new ExifInterface(path);
				// A missing tag, a mirrored orientation or an unreadable file gives 0.
				switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
				}
			} catch (IOException e) {
				return 0;
			}
		}

		/** 把图片顺时针旋转 angle 度，返回新图 */
		public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
			if (angle == 0) {
				// Angle 0 returns the same bitmap, not a copy. Other angles create a new one and
				// leave the original as it is.
				return bitmap;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// Filtering smooths the result; for 90 and 270, width and height swap.
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
	}

	/** 把图片存成 JPEG 文件 */
	public static class BitmapSaver {

		/** quality 为 0 到 100；所在目录不存在时先建出来，成功返回 true */
		public static boolean saveBmpToSd(String path, Bitmap bitmap, int quality) {
			File file = new File(path);
			File dir = file.getParentFile();
			// The mkdirs result is not checked. A directory that cannot be made shows up as a
			// failure to open the file, and the method returns false.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.flush();
				return saved;
			} catch (IOException e) {
				return false;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// already written or failed above
					}
				}
			}
		}
	}

	/** 图片加载器 */
	public static class BitmapDecoder {

		public static AbImageLoader getAbImageLoader(Context context) {
			// A new loader on each call.
			return new AbImageLoader(context);
		}
	}
}
