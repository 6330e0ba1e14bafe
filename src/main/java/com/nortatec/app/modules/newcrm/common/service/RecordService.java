/*
 * Records microphone audio to a fixed AMR file on external storage for as long as the service
 * lives, and reports progress by broadcasts and an ongoing notification. onCreate starts it all:
 * it registers the cancel receiver and builds the path, then, only if storage is mounted,
 * announces the file and calls startRecording, which sets up MediaRecorder and schedules a
 * one-second timer. Each timer run passes through RecordTickTask to RecordTickHandler. The
 * notification's cancel button, or any stop of the service, leads to onDestroy, where stopRecoding
 * releases the recorder and broadcasts the length.
 */
package com.nortatec.app.modules.newcrm.common.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nortatec.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;

public class RecordService extends Service {
    //录音目录
    private File recordFile;
    /**
     * Seconds counted by RecordTickHandler, one per tick, for display; stopRecoding measures the
     * length from startTime instead.
     */
    int elapsedSeconds = 0;
    
    //	申明一个通知管理器
    NotificationManager notificationManager;
    // 申明一个MediaRecorder对象
    MediaRecorder recorder;
    //　表示是否真正地开始录音
    protected boolean recording;
    //	申明一个通知信息类
    NotificationCompat.Builder notificationBuilder;
    /**
     * Built while the service is constructed, which Android does on the main thread, so tick
     * messages are handled there.
     */
    @SuppressLint("HandlerLeak") Handler handler = new RecordTickHandler(this);
    
    private Context context;
    private CancelReceiver cancelReceiver;
    private Timer timer;
    //	保存文件路径
    private String filePath;
    //	录音开始时间
    private long startTime;
    private Resources resources;

    private String startRecording(Context context) {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            // 申明媒体文件的來源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置媒体文件的格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // Mono at 8000 Hz; these setters must run before prepare(), and an
            // IllegalStateException from the recorder is caught below.
            recorder.setAudioChannels(1);// 单声道
            recorder.setAudioSamplingRate(8000);// 采样频率
            recorder.setAudioEncodingBitRate(64);// 编码比特率

            // An empty path returns "" without starting the recorder or the timer.
            if(TextUtils.isEmpty(filePath)){
            	return "";
            }

            recorder.setOutputFile(filePath);
            recorder.prepare();
            
            // 在通知列表里面显示消息
            showNotification();
            
            recorder.start();
            recording = true;
        } catch (IOException e) {
            // A failed prepare or start releases the recorder, removes the notification and
            // returns null, so no timer is scheduled.
            return abortRecording();
        } catch (IllegalStateException e) {
            return abortRecording();
        }
        
        // Reached only when the recorder started; a failed prepare or start returns above.
        RecordTickTask tickTask = new RecordTickTask(this);
		// Daemon timer whose first run is immediate and which then runs every 1000 ms.
		timer = new Timer(true); 
		timer.schedule(tickTask, 0, 1000);  
		startTime = new Date().getTime();
        // recordFile is the directory made in onCreate, so the path returned is that folder, not
        // the .amr file.
        return recordFile == null ? null : recordFile.getAbsolutePath();
    }

    private String abortRecording() {
        recorder.release();
        recorder = null;
        if (notificationManager != null) {
            notificationManager.cancel(0);
        }
        return null;
    }
    
    private void showNotification() {
    	// Notification id 0 is used for every post and cancel in the service, so each call
    	// replaces the same entry.
    	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String notificationText = resources.getString(R.string.record_start);
        Bitmap largeIcon =
                BitmapFactory.decodeResource(resources, R.drawable.temp_core_ic_launcher);
		notificationBuilder = new NotificationCompat.Builder(context)
				.setLargeIcon(largeIcon)
				.setSmallIcon(R.drawable.temp_core_ic_launcher)
				.setWhen(System.currentTimeMillis()).setTicker(notificationText)
				.setOngoing(true).setAutoCancel(false);

		// 更改通知的布局

		final RemoteViews view = new RemoteViews(getPackageName(), R.layout.notify_update_layout);
		view.setTextViewText(R.id.name,resources.getString(R.string.recording));

		Intent cancle = new Intent("canceled");
		cancle.putExtra("canceled", "canceled");
		// The cancel button broadcasts action "canceled" with a matching extra, which
		// CancelReceiver checks before it stops the service.
		PendingIntent cancelPI = PendingIntent.getBroadcast(this, (int) SystemClock.uptimeMillis(),
				cancle, PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.cancle, cancelPI);
		notificationBuilder.setContent(view);

		// 点击通知操作
		Intent it = new Intent("");
		PendingIntent pit = PendingIntent.getBroadcast(this,
				(int) SystemClock.uptimeMillis(), it,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(pit);
		notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	registerBroader();    //注册广播
    	context = this;
    	// recordFile is taken before the file name is appended, so it names the folder while
    	// filePath ends in /customerRecord.amr.
    	filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/NortaTec/record";
    	recordFile = new File(filePath);
    	if (!recordFile.exists()) {
    		recordFile.mkdirs();
		}
    	resources = getResources();
    	filePath = filePath + "/customerRecord.amr";
    	//判断SDcard是否存在
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	showNotification();
        	// Listeners get the output path before recording begins; this broadcast goes out even
        	// if startRecording then fails.
        	Intent recordStart = new Intent("action_record_start");
        	recordStart.putExtra("filename", filePath);
        	sendBroadcast(recordStart);
    		startRecording(this);
        }else {
        	Toast.makeText(this,R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 未挂载SD卡时通知和计时器均未创建
		if (notificationManager != null) {
			notificationManager.cancel(0);
		}
		if (timer != null) {
			timer.cancel();
		}
		stopRecoding();
		if (cancelReceiver!=null) {
			unregisterReceiver(cancelReceiver);
		}
	}
    
    class CancelReceiver extends BroadcastReceiver{
        
		@Override
		public void onReceive(Context context, Intent intent) {

			// Both the action and the extra must be "canceled"; stopSelf() then leads to
			// onDestroy, which stops the recorder and broadcasts the result.
			String str = intent.getStringExtra("canceled");
			//	主动取消通知按钮，结束该Service
			if ("canceled".equals(str)) {
				notificationManager.cancel(0);
        		timer.cancel();
        		stopSelf();
			}

		}
    }
    
    public void registerBroader(){
    	cancelReceiver = new CancelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("canceled");
        registerReceiver(cancelReceiver, filter);
    }
    
    /**
	 * @description 停止录音
	 * @return 录音时长（秒），录音文件无效时为 -1
	 */
	public int stopRecoding() {
		// With no recorder the result is 0, not -1. Otherwise the length comes from wall-clock
		// time, e.g. 65,400 ms gives 65, and it becomes -1 when the file is missing or empty; an
		// empty file is deleted.
		int recordSec = 0;
		int result = -1;
		recording = false;
		if (recorder != null) {
			try {
				// MediaRecorder.stop() throws a RuntimeException when no valid audio was captured;
				// it is ignored so release() still runs.
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
			long stop = new Date().getTime();
			recordSec = (int) (stop-startTime)/1000;
			File file = new File(filePath);
			if (!file.exists() || !file.isFile()) {
				recordSec = -1;
			}
			if (file.length()==0) {
				file.delete();
			} else {
				result = recordSec;
			}
		} else {
			result = recordSec;
		}
		// The result is broadcast on every call, even when no recorder existed.
		Intent recordFinish = new Intent("action_record_finish");
		recordFinish.putExtra("recordSec",result);
		sendBroadcast(recordFinish);
		return result;
	}
}
