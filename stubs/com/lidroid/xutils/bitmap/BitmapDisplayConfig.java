/* Stand-in for xUtils 2's BitmapDisplayConfig: what BitmapUtils shows while loading and on failure, and how it decodes. */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private BitmapSize bitmapMaxSize;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize == null ? new BitmapSize(0, 0) : bitmapMaxSize;
    }

    public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
        this.bitmapMaxSize = bitmapMaxSize;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public BitmapDisplayConfig cloneNew() {
        BitmapDisplayConfig copy = new BitmapDisplayConfig();
        copy.loadingDrawable = loadingDrawable;
        copy.loadFailedDrawable = loadFailedDrawable;
        copy.bitmapMaxSize = bitmapMaxSize;
        copy.bitmapConfig = bitmapConfig;
        return copy;
    }
}
