/*
 * Shows one remote image, taken from the "imageUrl" extra, in a PhotoView, or closes at once when
 * no URL was passed. onCreate configures the inherited imageLoader before displaying, and Umeng
 * page timing runs from onResume to onPause.
 */
package com.nortatec.app.modules.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.im.widget.photoview.PhotoView;
import com.nortatec.core.utils.network.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class ImageViewActivity extends BaseActivity{

	
	@ViewInject(R.id.record_imageview)
	private PhotoView photoView;

	private String imageUrl;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_image_viewer);
		ViewUtils.inject(this);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			imageUrl = intent.getStringExtra("imageUrl");
		}
		// Decoded images are capped at 400 by 400, with separate drawables while loading, on error
		// and for an empty result.
		imageLoader = new AbImageLoader(context);
		imageLoader.setMaxWidth(400);
        imageLoader.setMaxHeight(400);
        imageLoader.setLoadingImage(R.drawable.image_loading);
        imageLoader.setErrorImage(R.drawable.image_error);
        imageLoader.setEmptyImage(R.drawable.image_no);
        
        if(!TextUtils.isEmpty(imageUrl)){
        	imageLoader.display(photoView, imageUrl);
        	photoView.setOnPhotoTapListener(new ImageViewPhotoTapListener(this));
        	// Being offline only triggers a warning; display has already been requested, so the
        	// loader's error image may appear.
        	if (!NetworkUtils.isNetworkConnected(context)) {
        		AbToastUtil.showToast(context, R.string.network_disconnect);
			}
        } else {
        	// Finishing inside onCreate closes the screen before it is ever shown.
        	this.finish();
        }
        
        
    
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageViewActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageViewActivity");
		MobclickAgent.onResume(this);
	}
	
}
