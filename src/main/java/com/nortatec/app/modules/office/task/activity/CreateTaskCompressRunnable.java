/*
 * Background job that works like the attachment compressor, but for task creation. Each file in
 * imageFiles is subsampled to about 450 pixels wide when it is wider, rotated by its ImageUtil
 * degree, and written as a JPEG copy into tempImageFiles. After the loop, message 100 goes to
 * uiHandler. tempImageFiles is cleared first and a failed image is skipped, so the list can be
 * shorter than imageFiles.
 */
package com.nortatec.app.modules.office.task.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import com.nortatec.core.utils.ImageUtils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class CreateTaskCompressRunnable implements Runnable {
	final CreateTaskActivity activity;
	CreateTaskCompressRunnable(CreateTaskActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		Bitmap bt = null;
		FileOutputStream fos = null;
		activity.tempImageFiles.clear();
		for (int i = 0; i < activity.imageFiles.size(); i++) {
			try {
				File file = activity.imageFiles.get(i);
				int orientation = ImageUtil.readPictureDegree(file.getPath());
				File dirs = new File(Environment.getExternalStorageDirectory() + "/myImage/"); // 创建目录
				dirs.mkdirs();
				String imagePath;
				// These are the same myImage/attachmentN.jpg names that AttachmentCompressRunnable
				// writes, so a later run of either replaces the other's copies.
				imagePath = Environment.getExternalStorageDirectory() + "/myImage/" + "attachment" + i + ".jpg";
				fos = new FileOutputStream(imagePath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (file != null && file.exists()) {
					opts.inJustDecodeBounds = true;
					bt = BitmapFactory.decodeFile(file.getPath(), opts);
					// 宽度不小于450时按比例缩小
					int standardWidth = 450;
					int requestwidth = 0, requestHeight = 0;
					if (opts.outWidth >= standardWidth) {
						requestwidth = standardWidth;
						requestHeight = opts.outHeight * standardWidth / opts.outWidth;
						// Example: an image 1800 wide gives inSampleSize 4 and requestHeight
						// outHeight/4, while one 449 wide is decoded unscaled.
						opts.inSampleSize = opts.outWidth / standardWidth;
						opts.outWidth = requestwidth;
						opts.outHeight = requestHeight;
					}
					opts.inJustDecodeBounds = false;
					bt = BitmapFactory.decodeFile(file.getPath(), opts);
					if (orientation != 0) {
						bt = ImageUtil.rotaingImageView(orientation, bt);
					}
					bt.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.flush();
				fos.close();
				File newFile = new File(imagePath);
				activity.tempImageFiles.add(newFile);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// bt is kept between loop passes, so the isRecycled check prevents recycling the
				// previous image twice.
				if (bt != null && !bt.isRecycled()) {
					bt.recycle();
				}
			}
		}
		Message msg = new Message();
		msg.what = 100;
		// Sent whether or not every image succeeded.
		activity.uiHandler.sendMessage(msg);
	}

}
