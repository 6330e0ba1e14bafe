/*
 * Produces upload-ready JPEG copies of the images in activity.imageFiles. Each image is decoded at
 * reduced size, rotated upright from its orientation tag, and written to myImage/attachment<i>.jpg
 * on external storage. The resulting files go into activity.uploadFiles, and message 100 is then
 * sent to activity.uiHandler, which starts the upload.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.os.Message;

import com.nortatec.core.utils.ImageUtils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class CreateImageCompressTask implements Runnable {
    final CrmAgreementCreateActivity activity;

    CreateImageCompressTask(CrmAgreementCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing first means uploadFiles reflects only this pass.
        activity.uploadFiles.clear();
        FileOutputStream out = null;
        Bitmap image = null;
        for (int i = 0; i < activity.imageFiles.size(); i++) {
            try {
                File f = activity.imageFiles.get(i);
                int degree = ImageUtil.readPictureDegree(f.getPath());
                new File(Environment.getExternalStorageDirectory() + "/myImage/").mkdirs();
                // Output names depend only on the index, so each pass overwrites the files of the
                // previous one; image 0 always becomes attachment0.jpg.
                String realpath = Environment.getExternalStorageDirectory() + "/myImage/" + "attachment" + i + ".jpg";
                out = new FileOutputStream(realpath);// 实例化文件输出流
                Options opts = new Options();
                // If the source does not exist, nothing is written, but the empty output file is
                // still added to uploadFiles.
                if (f != null && f.exists()) { // 如果资源不为空的情况下
                    // The first decode reads only the dimensions, so no pixel memory is allocated
                    // before the sample size is chosen.
                    opts.inJustDecodeBounds = true; // 只读取的图片的边宽高
                    image = BitmapFactory.decodeFile(f.getPath(), opts);
                    if (opts.outWidth >= 450) {
                        opts.outHeight = opts.outHeight * 450 / opts.outWidth;
                        // The sample size is the integer ratio to 450 pixels: a 1800-wide image
                        // gives 4 and decodes about 450 wide, while a 1000-wide image gives 2 and
                        // decodes 500 wide. Images narrower than 450 are decoded at full size.
                        opts.inSampleSize = opts.outWidth / 450; // 设置采样样式
                        opts.outWidth = 450;
                    }
                    opts.inJustDecodeBounds = false;
                    image = BitmapFactory.decodeFile(f.getPath(), opts);
                    if (degree != 0) {
                        image = ImageUtil.rotaingImageView(degree, image);
                    }
                    image.compress(CompressFormat.JPEG, 100, out);
                }
                out.flush();
                out.close();
                File compressedFile = new File(realpath);
                activity.uploadFiles.add(compressedFile);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (image != null && !image.isRecycled()) {
                    image.recycle();
                }
            }
        }

        // Message 100 is sent even if every image failed, so the upload step always runs, possibly
        // with an empty list.
        Message msg = new Message();
        msg.what = 100;
        activity.uiHandler.sendMessage(msg);
    }
}
