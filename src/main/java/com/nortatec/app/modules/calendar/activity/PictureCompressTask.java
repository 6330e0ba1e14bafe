/*
 * Rebuilds tempFiles from imageFiles. Each picture is decoded scaled down toward 450 pixels wide,
 * rotated by its stored degree, and written as JPEG to attachment<i>.jpg under myImage on external
 * storage. Each picture is handled in its own try block, so a failure skips only that picture.
 * When the loop ends, it sends code 100 to the activity's handler, the value CreateRemarkHandler
 * handles by uploading tempFiles.
 */
package com.nortatec.app.modules.calendar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import com.nortatec.core.utils.ImageUtils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureCompressTask implements Runnable {
	final CalendarCreateRemarkActivity activity;
	PictureCompressTask(CalendarCreateRemarkActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void run() {
		// Cleared first so the list holds only copies made in this run.
		activity.tempFiles.clear();
		FileOutputStream fileOutStream = null;
		Bitmap bitmap = null;
		for (int i = 0; i < activity.imageFiles.size(); i++) {
			// 每张图片单独处理，失败时继续下一张
			try {
				File tempFile = activity.imageFiles.get(i);
				// 判断是否旋转
				int degree = ImageUtil
						.readPictureDegree(tempFile.getPath());
				File firstFolder = new File(Environment
						.getExternalStorageDirectory() + "/myImage/");
				firstFolder.mkdirs();
				// Names follow the index in imageFiles, so picture 0 becomes attachment0.jpg and a
				// later run overwrites copies with the same index.
				String filepath = Environment
						.getExternalStorageDirectory() + "/myImage/attachment" +  i + ".jpg";
				fileOutStream = new FileOutputStream(filepath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (null != tempFile && tempFile.exists()) {
					// The first decode reads only the dimensions into opts; no pixels are loaded.
					opts.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(
							tempFile.getPath(), opts);
					// For an 1800x1200 picture, inSampleSize becomes 1800/450 = 4 and the decode
					// yields about 450x300. Pictures narrower than 450 decode at full size.
					if (opts.outWidth >= 450) {
						int height = opts.outHeight * 450
								/ opts.outWidth;
						opts.inSampleSize = opts.outWidth / 450;
						opts.outWidth = 450;
						opts.outHeight = height;
					}
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(
							tempFile.getPath(), opts);
					// 旋转
					if (degree != 0) {
						// The degree was read from the original path before any decoding.
						bitmap = ImageUtil.rotaingImageView(degree,
								bitmap);
					}
					// Quality 100 means the size reduction comes only from the downsampling.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutStream);
				}
				fileOutStream.flush();
				fileOutStream.close();
				// If the source file does not exist, the output file that was opened stays empty
				// and is still added.
				activity.tempFiles.add(new File(filepath));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs for every picture, whether or not it failed: the stream is closed and the
				// bitmap is recycled before the next picture.
				if (null != fileOutStream) {
					try {
						fileOutStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		// Sent after the loop even if some or all pictures failed, so the upload step gets
		// whatever tempFiles holds.
		Message msg = new Message();
		msg.what = 100;
		activity.handler.sendMessage(msg);
	}
}
