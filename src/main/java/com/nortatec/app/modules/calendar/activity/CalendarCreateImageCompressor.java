/*
 * Background task that rewrites each of the activity's upload files as a JPEG under myImage in
 * external storage. Each copy is downscaled to about 450 pixels wide, turned upright by the angle
 * read from the file, and collected in the activity's tempFiles. After the loop, message 100 goes
 * to the activity's upload handler, so the handler can act on tempFiles once every file has been
 * tried.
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

class CalendarCreateImageCompressor implements Runnable {
	final CalendarCreateActivity activity;
	
	CalendarCreateImageCompressor(CalendarCreateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cleared first so tempFiles holds only this run's output, in upload order, minus any file
		// whose processing threw.
		activity.tempFiles.clear();
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		for (int i = 0; i < activity.uploadFiles.size(); i++) {
			// 单张图片处理失败时跳过，继续处理下一张
			try {
				File fl = activity.uploadFiles.get(i);
				int degree = ImageUtil.readPictureDegree(fl.getPath());
				File appDir = new File(Environment.getExternalStorageDirectory() + "/myImage/");
				appDir.mkdirs();
				// Output names follow the loop index, e.g. attachment0.jpg, attachment1.jpg, so a
				// later run overwrites the files of an earlier one.
				String fileName = Environment.getExternalStorageDirectory() + "/myImage/" + "attachment" + i + ".jpg";
				fos = new FileOutputStream(fileName);

				int imagetag = 100;

				BitmapFactory.Options newOpts = new BitmapFactory.Options();

				if (fl != null && fl.exists()) {

					// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
					newOpts.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(fl.getPath(), newOpts);

					// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
					int minideal = 450;
					int w = newOpts.outWidth;
					int h = newOpts.outHeight;
					if (w >= minideal) {
						// Height scales by the same ratio, e.g. 1800x1200 becomes 450x300, and
						// inSampleSize is 1800 / 450 = 4.
						h = h * minideal / w;
						w = minideal;

						newOpts.inSampleSize = newOpts.outWidth / minideal;// 设置缩放比例
						newOpts.outWidth = w;
						newOpts.outHeight = h;

					}

					newOpts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(fl.getPath(), newOpts);

					if (degree != 0) {
						bitmap = ImageUtil.rotaingImageView(degree, bitmap);
					}

					bitmap.compress(Bitmap.CompressFormat.JPEG, imagetag, fos);
				}
				fos.flush();
				fos.close();
				activity.tempFiles.add(new File(fileName));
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
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

		Message msg = new Message();
		msg.what = 100;
		activity.uploadHandler.sendMessage(msg);
	}
}
