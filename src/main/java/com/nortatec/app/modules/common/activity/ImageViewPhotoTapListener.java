/*
 * Closes the full-size image screen on any tap on the photo; the tap coordinates are not used.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;

import com.nortatec.app.modules.im.widget.photoview.PhotoViewAttacher;

/**
 * 点击图片关闭查看大图界面
 */
class ImageViewPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageViewActivity activity;
    ImageViewPhotoTapListener(ImageViewActivity imageViewActivity)
    {
        activity=imageViewActivity;
    }
    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }
}
