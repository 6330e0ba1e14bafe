/*
 * Downloads an APK on a background thread to a fixed file on external storage, broadcasts
 * progress, and installs the file when the stream ends. onStartCommand reads the URL, sets the
 * save path and starts DownloadRunnable. downloadApk writes the file and, at end of stream, posts
 * message 2 to UpdateHandler, which calls installApk on the handler's thread. The cancelled flag
 * is shared between the download thread, the cancel receiver and onDestroy, and it ends the copy
 * loop.
 */
package com.nortatec.app.modules.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.nortatec.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载安装包的Service
 *
 */
public class UpdateService extends Service {
	
	private String saveDir;
	private String fileName;
	private String apkUrl = "";
	/**
	 * Read by the download loop after each chunk. It is set by the cancel broadcast, by onDestroy,
	 * and by the loop itself at end of stream.
	 */
	private boolean cancelled = false;
	private int lastProgress = 0;// 下载进度
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);
	private CancelReceiver cancelReceiver;

	class DownloadRunnable implements Runnable {
		@Override
		public void run() {
			downloadApk();
		}
	}

	class CancelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String canceled = intent.getStringExtra("canceled");
			// Stops only when the broadcast carries the extra "canceled" with that same value.
			// stopSelf then leads to onDestroy, which unregisters this receiver.
			if ("canceled".equals(canceled)) {
				cancelled = true;
				UpdateService.this.stopSelf();
			}
		}
	}

	private void downloadApk() {
		URL url;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			url = new URL(apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int length = conn.getContentLength();//APK文件的实际大小
			File fileDir = new File(saveDir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File apkFile = new File(saveDir, fileName);
			in = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[1024];
			do {
				int numread = in.read(buf);
				count += numread;
				// This is the percentage of the reported length written so far; for example,
				// 512000 of 1024000 bytes gives 50.
				int progress = (int)(((float)count / length)*100);
				// 通知进度改变
				if (progress >= lastProgress + 1) {
					lastProgress = progress;
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = progress;
					handler.sendMessage(msg);
					
					// Listeners get the percentage, the bytes received and the total length in a
					// "download_change" broadcast. The what 1 message above falls into
					// UpdateHandler's ignored default case.
					Intent sendIntent = new Intent("download_change");
					sendIntent.putExtra("progress", progress);
					sendIntent.putExtra("download",count);
					sendIntent.putExtra("max", length);
					sendBroadcast(sendIntent);
				}
				// At end of stream, installation is requested through the handler and the loop is
				// left.
				if (numread <= 0) {// 下载完成
					handler.sendEmptyMessage(2);
					cancelled = true;
					break;
				}
				fos.write(buf, 0, numread);
			} while (!cancelled);
			in.close();
			fos.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 安装apk
	 */
	final void installApk() {
		File apkfile = new File(saveDir, fileName);// apk文件全(绝对)路径
		// Nothing happens if the download never produced the file.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a service context rather than an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered at creation so a cancel broadcast is heard for the whole life of the service.
		registerBroader();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Makes a running download loop stop after its current chunk.
		cancelled = true;
		if (cancelReceiver != null) {
			unregisterReceiver(cancelReceiver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no intent there is no URL to fetch, so this start is stopped at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		apkUrl = intent.getStringExtra("apkurl");
		String state = Environment.getExternalStorageState();
		// Downloads only when external storage is mounted; otherwise a toast is shown and no
		// thread starts.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DemoApp/update";
			 fileName = "Demoapp.apk";
			// Each start resets the cancel flag and the progress throttle so reporting begins from
			// zero. Every start spawns its own thread, and each thread writes the same file.
			cancelled = false;
			lastProgress = 0;
			
			new Thread(new DownloadRunnable()).start();
			
		} else {
			Toast.makeText(this, com.nortatec.R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 注册广播接受者
	 */
	public void registerBroader() {
		cancelReceiver = new CancelReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("canceled");
		registerReceiver(cancelReceiver, filter);
	}
}
