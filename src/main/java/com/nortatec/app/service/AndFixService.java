package com.nortatec.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.euler.andfix.patch.PatchManager;
import com.nortatec.app.utils.QkyCommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AndFixService extends Service {

	private String patchUrl = "";
	private String patchVersion;
	private boolean downloadDone = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new PatchLoadHandler(this);
	
	String patchDir;
	String patchFileName;
	PatchManager patchManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent mIntent, int flags, int startId) {
		if (mIntent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		patchUrl = mIntent.getStringExtra("patchurl");
		patchVersion = mIntent.getStringExtra("patchVersion");

		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			patchDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NortaTec/patch";
			patchFileName = QkyCommonUtils.getApplicationVersionName(this) + "_patch_" + patchVersion + ".apatch";
			new Thread(new PatchDownloadTask()).start();
		}
		
		return super.onStartCommand(mIntent, flags, startId);
	}

	/**
	 * 在子线程中下载补丁包
	 */
	class PatchDownloadTask implements Runnable {
		public void run() {
			AndFixService.this.downloadPatch();
		}
	}
	
	/**
	 * 下载补丁包
	 */
	private void downloadPatch() {
		try {
			URL url = new URL(patchUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			File patchDirFile = new File(patchDir);
			if (!patchDirFile.exists()) {
				patchDirFile.mkdirs();
			}
			File patchFile = new File(patchDir, patchFileName);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(patchFile);
			byte[] buffer = new byte[1024];
			int len;
			downloadDone = false;
			do {
				len = is.read(buffer);
				if (len <= 0) {
					handler.sendEmptyMessage(2);
					downloadDone = true;
					break;
				}
				fos.write(buffer, 0, len);
			} while (!downloadDone);
			is.close();// 关闭流
			fos.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.toString();
			e.printStackTrace();
		}
	}

}
