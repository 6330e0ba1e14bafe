package com.nortatec.app.global.http;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * BitmapUtils加载图片的回调：图片加载完成后淡入显示（从透明过渡到图片）。
 * new FadeBitmapLoadCallBack(false)时不淡入，直接显示（列表中复用的行）。
 */
public class FadeBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

	/** 淡入时长（毫秒） */
	private static final int FADE_MILLIS = 300;

	private final boolean fadeIn;

	public FadeBitmapLoadCallBack() {
		this(true);
	}

	public FadeBitmapLoadCallBack(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		// Without fading the bitmap is set directly. The load source is not checked, so images
		// from cache also fade when fading is on.
		if (!fadeIn) {
			setBitmap(container, bitmap);
			return;
		}
		// Two layers: fully transparent first, the bitmap second, so the transition draws it from
		// invisible to opaque.
		TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(container.getResources(), bitmap) });
		container.setImageDrawable(transition);
		// Started after the drawable is set on the view, running for 300 ms.
		transition.startTransition(FADE_MILLIS);
	}
}
