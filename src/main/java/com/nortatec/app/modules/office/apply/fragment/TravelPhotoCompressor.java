/*
 * Compresses every entry of fragment.imageFiles into OfficeApp/TempFile/attachment{i}.jpg on
 * external storage and lists the written files in fragment.tempFiles before posting what 100 to
 * fragment.handler. A first decode reads only the dimensions; a second decode subsamples images
 * that are at least 450 wide, the result is rotated if the file reports a non-zero degree, and
 * then it is encoded as JPEG. A failing image is logged and skipped, so the later upload sends
 * only the files that were written.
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

class TravelPhotoCompressor implements Runnable{
	final ApplyTravelFragment fragment;
	
	TravelPhotoCompressor(ApplyTravelFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
			// Emptied at the start so that files from an earlier run are not uploaded again.
			fragment.tempFiles.clear();
			FileOutputStream fileOutputStream = null;
			Bitmap mybitmap = null;
			for(int i = 0; i < fragment.imageFiles.size(); i++){
				try{
					// Index i of imageFiles maps to attachment{i}.jpg, so reruns reuse the same
					// file names.
					File f = fragment.imageFiles.get(i);
					int degree = ImageUtils.ImageUtil.readPictureDegree(f.getPath());
					//更新文件夹
					File file = new File(Environment.getExternalStorageDirectory() + "/OfficeApp/TempFile/");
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
		                // Narrower images skip this block and keep their original size.
		                if(bitmapWidth >= 450){
		                	int bitmapHeight = options.outHeight;
		                	int width = 450;
		                	// Proportional height for a width of 450; for example, 1350 by 900
		                	// gives 300.
		                	int height = (bitmapHeight * width) / bitmapWidth;
		                	// Integer division: 1350/450 = 3 and 500/450 = 1, so a factor of 1
		                	// leaves the image at full size.
		                	options.inSampleSize = bitmapWidth / width;
		                	
		                	options.outWidth = width;
		                	options.outHeight = height;
		                }
		                // Must be cleared, or the second decode would again return only bounds
		                // instead of a bitmap.
		                options.inJustDecodeBounds = false;
		                mybitmap = BitmapFactory.decodeFile(f.getPath(), options);
		                if(degree != 0){
		                	mybitmap = ImageUtils.ImageUtil.rotaingImageView(degree, mybitmap);
		                }
		                // Encoding at quality 100 means the file only shrinks through the
		                // subsampling.
		                mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		            }
		            fileOutputStream.flush();
		            fileOutputStream.close();
		            File uf = new File(fileUrl);
		            // The list gets this entry only when the whole iteration succeeded.
		            fragment.tempFiles.add(uf);
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// Closing twice is harmless; this also closes the stream when an exception
					// skipped the explicit close.
					if(fileOutputStream != null){
						try{
							fileOutputStream.close();
						}catch(IOException e1){
							e1.printStackTrace();
						}
					}
					// The isRecycled check stops a second recycle of a bitmap carried over from
					// the previous iteration.
					if(mybitmap != null && !mybitmap.isRecycled()){
						mybitmap.recycle();
					}
				}
			}
			// Always sent once the loop finishes, whatever the number of successes.
			Message msg = new Message();
			msg.what = 100;
			fragment.handler.sendMessage(msg);
		
	}
}
