/*
 * Stand-in for xUtils 2's BitmapUtils: display(view, uri) loads an image from an http(s) URL, a
 * file:// URI or a local path on a background thread, decodes it within the configured size and
 * colour config, and shows it on the main thread through the callback (by default: as an
 * ImageView's image, else as the background). Bitmaps are kept in a memory cache; downloads are
 * kept as files in the disk cache folder (the given path, or the app's cache folder). A view that
 * is given a new uri before an older load ends only shows the newer one.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The latest uri asked for each view (touched on the main thread only). */
    private final Map<View, String> requested = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = TextUtils.isEmpty(diskCachePath)
                ? new File(this.context.getCacheDir(), "xBitmapCache") : new File(diskCachePath);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        defaultConfig.setBitmapMaxSize(maxSize);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultConfig.setBitmapConfig(config);
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
        display(container, uri, displayConfig, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
            BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultConfig;
        requested.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        final String key = uri + config.getBitmapMaxSize() + config.getBitmapConfig();
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        cb.onPreLoad(container, uri, config);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                waitWhilePaused();
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        File file = new File(diskCacheDir, md5(uri));
                        if (file.isFile()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            download(uri, file);
                        }
                        bitmap = decode(file, config);
                    } else {
                        bitmap = decode(new File(uri.startsWith("file://") ? uri.substring(7) : uri), config);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "cannot load " + uri + ": " + e);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom source = from;
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            memoryCache.put(key, result);
                        }
                        if (!uri.equals(requested.get(container))) {
                            return;
                        }
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, config, source);
                        } else {
                            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static void download(String uri, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Bitmap decode(File file, BitmapDisplayConfig config) throws java.io.IOException {
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        BitmapSize max = config.getBitmapMaxSize();
        int sample = 1;
        while (max.getWidth() > 0 && options.outWidth / (sample * 2) >= max.getWidth()
                || max.getHeight() > 0 && options.outHeight / (sample * 2) >= max.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
