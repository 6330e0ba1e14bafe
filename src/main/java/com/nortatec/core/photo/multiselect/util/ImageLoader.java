package com.nortatec.core.photo.multiselect.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选图界面的本地图片加载：在后台读入缩略图（没有缩略图时按格子大小缩小读入原图），读完在主线程回调；读过的图片缓存在内存里。
 */
public class ImageLoader {

	/** 图片读入后的回调，params[0]为原图路径 */
	public interface ImageLoadCallback {
		void imageLoad(ImageView imageView, Bitmap bmp, Object... params);
	}

	/** 格子边长（dp） */
	private static final int CELL_DP = 100;

	/** 读过的图片，最多占可用内存的八分之一 */
	private static final BitmapCache CACHE = new BitmapCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8,
			Integer.MAX_VALUE));
	/**
	 * At most three decodes run at once; further requests wait in the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int cellSize;

	public ImageLoader(Resources resources) {
		// Cell edge in pixels, e.g. 100 dp at density 3 gives 300.
		cellSize = (int) (CELL_DP * resources.getDisplayMetrics().density);
	}

	/**
	 * 显示图片
	 * @param imageView 显示的控件
	 * @param thumbPath 缩略图路径（可为空）
	 * @param sourcePath 原图路径
	 * @param callback 读入后在主线程回调
	 */
	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath, ImageLoadCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		// The thumbnail path is the cache key when given, so the same image reached with and
		// without a thumbnail is cached under two keys.
		String key = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			// A cache hit calls back at once on the calling thread, before this method returns.
			callback.imageLoad(imageView, cached, sourcePath);
			return;
		}
		EXECUTOR.execute(new LoadTask(this, imageView, thumbPath, sourcePath, key, callback));
	}

	Bitmap decode(String thumbPath, String sourcePath) {
		// A thumbnail that is missing or fails to decode falls back to the source image.
		if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
			Bitmap thumb = BitmapFactory.decodeFile(thumbPath);
			if (thumb != null) {
				return thumb;
			}
		}
		if (TextUtils.isEmpty(sourcePath)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, options);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least cellSize, e.g. 4000x3000 with
		// cellSize 300 stops at 8, giving 500x375. If the bounds could not be read the width is
		// not positive, the loop does not run and the decode below returns null.
		while (options.outWidth / (sample * 2) >= cellSize && options.outHeight / (sample * 2) >= cellSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(sourcePath, options);
	}

	/** 后台读入一张图片，再回到主线程回调 */
	static class LoadTask implements Runnable {
		final ImageLoader loader;
		final ImageView imageView;
		final String thumbPath;
		final String sourcePath;
		final String key;
		final ImageLoadCallback callback;
		Bitmap bitmap;
		boolean decoded;

		LoadTask(ImageLoader loader, ImageView imageView, String thumbPath, String sourcePath, String key,
				ImageLoadCallback callback) {
			this.loader = loader;
			this.imageView = imageView;
			this.thumbPath = thumbPath;
			this.sourcePath = sourcePath;
			this.key = key;
			this.callback = callback;
		}

		@Override
		public void run() {
			// The task runs twice: first on the pool to decode and cache, then posted to the main
			// thread to call back. decoded tells the two passes apart.
			if (!decoded) {
				bitmap = loader.decode(thumbPath, sourcePath);
				decoded = true;
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				// A failed decode still calls back, with a null bitmap.
				loader.handler.post(this);
			} else {
				callback.imageLoad(imageView, bitmap, sourcePath);
			}
		}
	}

	/** 按字节数计算大小的图片缓存 */
	static class BitmapCache extends LruCache<String, Bitmap> {
		BitmapCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	}
}
