/*
 * Background job that re-encodes every image in the activity's selectedFiles into JPEG copies
 * under myImage on external storage and records each copy in the activity's tempFiles. It then
 * posts message 100 to uploadHandler, which uploads tempFiles. tempFiles is emptied first, so it
 * holds only this run's output. The message is sent even when some or all images failed.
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

class AttachmentCompressRunnable implements Runnable {
	final TaskLookAttamentActivity activity;
	AttachmentCompressRunnable(TaskLookAttamentActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		Bitmap bt = null;

		FileOutputStream fos = null;

		activity.tempFiles.clear();
		
		for (int i = 0; i < activity.selectedFiles.size(); i++) {

			try {
				File file = activity.selectedFiles.get(i);
				int orientation = ImageUtil
						.readPictureDegree(file.getPath());

				File dirs = new File(Environment
						.getExternalStorageDirectory()
						+ "/myImage/"); // 创建目录
				dirs.mkdirs();
				String imagePath;
				// Copies are named by list index, e.g. attachment0.jpg, so each run overwrites the
				// copies of the previous one.
				imagePath = Environment.getExternalStorageDirectory()
						+ "/myImage/" + "attachment" + i + ".jpg";
				fos = new FileOutputStream(imagePath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (file != null && file.exists()) {

					// This first decode reads only the image size; no pixels are allocated.
					opts.inJustDecodeBounds = true;
					bt = BitmapFactory.decodeFile(file.getPath(), opts);
					// 宽度不小于450时按比例缩小
					int standardWidth = 450;
					int requestwidth = 0, requestHeight = 0;
					if (opts.outWidth >= standardWidth) {
						requestwidth = standardWidth;
						requestHeight = opts.outHeight * standardWidth
								/ opts.outWidth;
						// Example: a 2000x1500 image gives requestHeight 1500*450/2000 = 337 and
						// inSampleSize 2000/450 = 4, so about 500x375 is decoded. Widths under 450
						// keep the default sample size and decode at full size.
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
				// If the source file is missing, this still closes an empty file, and that empty
				// copy is added to tempFiles.
				fos.flush();
				fos.close();

				File newFile = new File(imagePath);
				activity.tempFiles.add(newFile);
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
				// bt survives across loop passes, so the isRecycled check prevents a second
				// recycle when a later image fails before decoding.
				if (bt != null && !bt.isRecycled()) {
					bt.recycle();
				}
			}

		}
		Message msg = new Message();
		msg.what = 100;
		activity.uploadHandler.sendMessage(msg);
	}

}
