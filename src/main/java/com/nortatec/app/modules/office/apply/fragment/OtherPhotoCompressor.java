/*
 * Builds fragment.tempFiles from fragment.pictureFiles by writing each picture as
 * attachment{i}.jpg in OfficeApp/TempFile on external storage, then posts what 100 to
 * fragment.handler. Sources 450 pixels wide or more are decoded with an integer subsample factor,
 * rotated when a non-zero degree is read from the file, and then written as JPEG. Each picture has
 * its own try block, so a failure drops only that picture from tempFiles.
 */
package com.nortatec.app.modules.office.apply.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import com.nortatec.core.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class OtherPhotoCompressor implements Runnable{
	final ApplyOtherFragment fragment;
	
	OtherPhotoCompressor(ApplyOtherFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
			// Starts from an empty list so that the upload sees only the files written by this
			// run.
			fragment.tempFiles.clear();
			FileOutputStream fileOutputStream = null;
			Bitmap mybitmap = null;
			for(int i = 0; i < fragment.pictureFiles.size(); i++){
				try{
					File f = fragment.pictureFiles.get(i);
					int degree = ImageUtils.ImageUtil.readPictureDegree(f.getPath());
					//更新文件夹
					File file = new File(Environment.getExternalStorageDirectory() + "/OfficeApp/TempFile/");
					// The return value is ignored, because mkdirs returns false when the directory
					// already exists.
					file.mkdirs();
					String fileUrl = android.os.Environment.getExternalStorageDirectory() + "/OfficeApp/TempFile/attachment" + i +".jpg";  
					fileOutputStream = new FileOutputStream(fileUrl);
					BitmapFactory.Options options = new BitmapFactory.Options();
					if (f.exists()) {
						options.inJustDecodeBounds = true;

						//inJustDecodeBounds=true,不返回bitmap本身，返回的是图片的宽高：outwidth,outheight
						//mybitmap返回为空
						mybitmap = BitmapFactory.decodeFile(f.getPath(), options);

						//获取宽高
						int bitmapWidth = options.outWidth;
						if(bitmapWidth >= 450){
							int bitmapHeight = options.outHeight;
							int width = 450;
							// Keeps the aspect ratio at a width of 450; for example, 1800 by 1200
							// gives 300.
							int height = (bitmapHeight * width) / bitmapWidth;
							// Example: 2000 wide gives 2000/450 = 4, while 700 wide gives 1, which
							// means no reduction.
							options.inSampleSize = bitmapWidth / width;

							options.outWidth = width;
							options.outHeight = height;
						}
						options.inJustDecodeBounds = false;
						mybitmap = BitmapFactory.decodeFile(f.getPath(), options);
						// Rotation is applied after subsampling, so it works on the smaller
						// bitmap.
						if(degree != 0){
							mybitmap = ImageUtils.ImageUtil.rotaingImageView(degree, mybitmap);
						}
						mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					}
					fileOutputStream.flush();
					fileOutputStream.close();
					File uf = new File(fileUrl);
					// Reached only when nothing earlier in the iteration threw.
					fragment.tempFiles.add(uf);
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(fileOutputStream != null){
						try{
							fileOutputStream.close();
						}catch(IOException e1){
							e1.printStackTrace();
						}
					}
					// Frees the pixel memory each iteration instead of holding every decoded image
					// until the loop ends.
					if(mybitmap != null && !mybitmap.isRecycled()){
						mybitmap.recycle();
					}
				}
			}
			// Posted unconditionally, so the handler runs the upload step even when no picture was
			// written.
			Message msg = new Message();
			msg.what = 100;
			fragment.handler.sendMessage(msg);
	}
}
