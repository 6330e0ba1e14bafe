/*
 * Stand-in for AndBase's AbImageLoader: loads an image from a URL (http/https) or a file path into
 * an ImageView on a background thread, scaled down to at most maxWidth x maxHeight. The loading
 * image shows meanwhile, the error image when loading fails, the empty image when there is no URL.
 * Loaded bitmaps are kept in a memory cache shared by all loaders.
 */
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbImageLoader {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AbImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/** The URL each view waits for, so a recycled list row shows only its latest image. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int maxWidth;
	private int maxHeight;
	private int loadingImage;
	private int errorImage;
	private int emptyImage;

	public AbImageLoader(Context context) {
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		this.errorImage = resId;
	}

	public void setEmptyImage(int resId) {
		this.emptyImage = resId;
	}

	public void display(final ImageView view, final String url) {
		if (view == null) {
			return;
		}
		if (url == null || url.trim().length() == 0) {
			PENDING.remove(view);
			setImage(view, emptyImage);
			return;
		}
		final int w = maxWidth;
		final int h = maxHeight;
		final String key = url + "#" + w + "x" + h;
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			PENDING.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		PENDING.put(view, key);
		setImage(view, loadingImage);
		final int error = errorImage;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(read(url), w, h);
				} catch (Exception e) {
					// shown as the error image below
				}
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!key.equals(PENDING.get(view))) {
							return;
						}
						PENDING.remove(view);
						if (result != null) {
							view.setImageBitmap(result);
						} else {
							setImage(view, error);
						}
					}
				});
			}
		});
	}

	private static void setImage(ImageView view, int resId) {
		if (resId != 0) {
			view.setImageResource(resId);
		} else {
			view.setImageDrawable(null);
		}
	}

	private static byte[] read(String url) throws IOException {
		InputStream in;
		HttpURLConnection conn = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int status = conn.getResponseCode();
			if (status >= 400) {
				conn.disconnect();
				throw new IOException("HTTP " + status + " from " + url);
			}
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(new File(url.startsWith("file://") ? url.substring(7) : url));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Decodes the image made no larger than maxWidth x maxHeight, keeping its shape (0 = no limit). */
	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int sample = 1;
		if (maxWidth > 0 || maxHeight > 0) {
			while (covers(o.outWidth / (sample * 2), maxWidth) && covers(o.outHeight / (sample * 2), maxHeight)) {
				sample *= 2;
			}
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
		if (bitmap == null) {
			return null;
		}
		float scale = 1f;
		if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
			scale = (float) maxWidth / bitmap.getWidth();
		}
		if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
			scale = (float) maxHeight / bitmap.getHeight();
		}
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}

	private static boolean covers(int size, int max) {
		return max <= 0 || size >= max;
	}
}
