package com.nortatec.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLoadService extends Service {
	private final static String TAG = FileDownLoadService.class.getSimpleName();

	// 下载文件的路径
	private String filePath;
	private String fileName;
	boolean cancelled = false;
	private String downloadUrl;
	private Handler handler = new Handler(new DownloadMessageCallback(this));
	private Messenger messenger = new Messenger(handler);
	Messenger replyMessenger = null;
	private int lastPercent = 0;
	
	/**
	 * 下载文件
	 */
	private void downloadFile() {

		int isDirExist = 0;
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int length = conn.getContentLength();

			File file = new File(filePath);
			if (!file.exists()) {
				isDirExist = file.mkdirs() ? 1 : 0;
			} else {
				isDirExist = 1;
			}
			if (isDirExist == 0) {
				throw new IOException("cannot make " + filePath);
			}
			File outputFile = new File(filePath, fileName);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(outputFile);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = 0;
			msg.arg2 = 0;
			msg.obj = length;
			replyMessenger.send(msg);
			do {
				len = is.read(buffer);
				total += len;

				int progress = (int) (((float) total / length) * 100);
				// 如果进度与之前进度相等，则不更新
				if (progress >= lastPercent+1) {
					// 更新一次后需要记录
					lastPercent = progress;
					msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					msg.arg2 = total;
					msg.obj = length;
					replyMessenger.send(msg);
				}
				
				if (len <= 0) {
					msg = new Message();
					msg.what = 2;
					replyMessenger.send(msg);
					cancelled = true;
					break;
				}

				fos.write(buffer, 0, len);
			} while (!cancelled);
			is.close();// 关闭流
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
			// 下载失败，通知客户端
			try {
				replyMessenger.send(Message.obtain(null, 4));
			} catch (RemoteException re) {
				re.printStackTrace();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		filePath = intent.getStringExtra("filepath");
		fileName = intent.getStringExtra("filename");
		downloadUrl = intent.getStringExtra("fileUrl");
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "download service onCreate");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}

	class DownloadTask implements Runnable {
		public void run() {
			FileDownLoadService.this.downloadFile();
		}
	}

}
