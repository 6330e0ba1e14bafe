/*
 * Screen for recording a voice clip, playing it back and uploading it. Recording runs in
 * RecordService, which reports start, elapsed time and finish through broadcasts;
 * RecordStatusReceiver turns these into the file path, the time label and the seconds recorded.
 * One image button drives the recordState machine. A single reused MediaPlayer advances that state
 * through its callbacks, and upload and playback events reach RecordHandler as numbered messages.
 */
package com.nortatec.app.modules.newcrm.common.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.common.service.RecordService;
import com.nortatec.core.utils.FileUploader;

import java.io.IOException;
import java.util.Timer;

public class RecordActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, FileUploader.UploadListener {
	protected Dialog dialog;
	protected Resources resources;

	@ViewInject(R.id.time)
	TextView timeText;
	@ViewInject(R.id.imageback)
	private ImageView backImage;
	@ViewInject(R.id.imageforground)
	private ImageView foregroundImage;
	@ViewInject(R.id.ll_bottom_layout)
	private LinearLayout bottomLayout;

	Context context;
	private RecordStatusReceiver recordReceiver;
	private MediaPlayer mediaPlayer;
	String recordTime;
	Timer timer;
	private String recordFilePath;
	/**
	 * Changed only by clickRecord, RecordStatusReceiver and the MediaPlayer callbacks; clickRecord
	 * and onBackPressed branch on it.
	 */
	private int recordState = 0;
	/**
	 * Set from the finish broadcast: a positive value means a usable clip, and playback requires
	 * it to be above zero.
	 */
	private int recordSeconds = 0;

	int playCount = 0;

	/**
	 * Upload results and player events are also posted here as Messages with a numeric what code.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		ViewUtils.inject(this);
		context = this;
		// The receiver is registered here before any RecordService broadcast can arrive, and
		// onDestroy unregisters it.
		initialize();
		resources = getResources();
	}
	
	private void initialize() {
		recordReceiver = new RecordStatusReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// These are the three actions RecordService sends: elapsed time, finish with the seconds
		// recorded, and start with the file name.
		intentFilter.addAction("action_record_changed");
		intentFilter.addAction("action_record_finish");
		intentFilter.addAction("action_record_start");
		registerReceiver(recordReceiver, intentFilter);
	}
	@OnClick(R.id.cancel)
	private void clickCancel(View view) {
		finish();
	}
	@OnClick(R.id.ok)
	private void clickOK(View view) {
		// Uploads the recorded file as "audio" to the manyresources endpoint under siteUrl;
		// results come back through initUpload and onUploadDone.
		FileUploader uploader = FileUploader.getInstance();
		uploader.setOnUploadProcessListener(this);
		uploader.uploadFile(recordFilePath, "audio", QKYHttpConfig.siteUrl + "manyresources", null);
	}
	@OnClick(R.id.imageforground)
	private void clickRecord(View view) {
		switch (recordState) {
		case 0://开始录音
			foregroundImage.setImageResource(R.drawable.aio_record_stop);
			recordState = 1;
			// The state flips to 1 before the service starts, so the next tap stops it instead of
			// starting again.
			Intent intent = new Intent(context, RecordService.class);
			startService(intent);
			break;
		case 1://录音时点击
			Intent stopIntent = new Intent(context, RecordService.class);
			// The state stays 1 here; it leaves recording only when the finish broadcast arrives.
			stopService(stopIntent);
			break;
		case 2://录音完成时或播放暂停时点击
			// Plays only a clip of positive length with a known path; otherwise the tap does
			// nothing.
			if (recordSeconds > 0 && !TextUtils.isEmpty(recordFilePath)) {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();

					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnErrorListener(this);
				}
				try {
					// reset returns the reused player to idle so setDataSource is allowed after an
					// earlier play; prepareAsync then reports back in onPrepared.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(recordFilePath);
					mediaPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3://播放时
			if (mediaPlayer != null) {
				foregroundImage.setImageResource(R.drawable.aio_record_play);
				recordState = 2;
				Message message = new Message();
				message.what = 10002;
				handler.sendMessage(message);
				try {
					// stop throws IllegalStateException in states where it is not allowed; the
					// exception is logged so the button state set above still stands.
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (recordReceiver != null) {
			unregisterReceiver(recordReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		// While recording, Back stops the service instead of leaving, so the finish broadcast can
		// reset the screen; the next Back then exits.
		if (recordState == 1) {
			Intent intent = new Intent(context, RecordService.class);
			stopService(intent);
		} else {
			super.onBackPressed();
		}
	}

	private class RecordStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_record_changed".equals(action)) {
				String readableTime = intent.getStringExtra("time");
				// Blank time strings are ignored, so the label keeps its last value.
				if (!TextUtils.isEmpty(readableTime)) {
					recordTime = readableTime;
					timeText.setText(readableTime);
				}
			} else if ("action_record_start".equals(action)) {
				// Saved when recording starts; clickOK and playback read it later.
				recordFilePath = intent.getStringExtra("filename");
			} else if ("action_record_finish".equals(action)) {
				// A missing extra reads as 0, which takes the too-short branch.
				recordSeconds = intent.getIntExtra("recordSec", 0);
				if (recordSeconds > 0 ) {
					bottomLayout.setVisibility(View.VISIBLE);
					foregroundImage.setImageResource(R.drawable.aio_record_play);
					backImage.setImageResource(R.drawable.aio_record_finish_button);
					recordState = 2;
				} else if (recordSeconds == -1) {
					foregroundImage.setImageResource(R.drawable.aio_record_start);
					bottomLayout.setVisibility(View.INVISIBLE);
					backImage.setImageResource(R.drawable.aio_record_being_button);
					timeText.setText(R.string.record_start);
					recordState = 0;
					AbToastUtil.showToast(RecordActivity.this.context,R.string.recording_without_permission);
				} else {
					AbToastUtil.showToast(RecordActivity.this.context,R.string.record_too_short);
					foregroundImage.setImageResource(R.drawable.aio_record_start);
					timeText.setText(R.string.record_start);
					backImage.setImageResource(R.drawable.aio_record_being_button);
					bottomLayout.setVisibility(View.INVISIBLE);
					recordState = 0;
				}
			}
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playback reached its end, so the state returns to 2 with the play image and the next tap
		// replays from the start.
		foregroundImage.setImageResource(R.drawable.aio_record_play);
		recordState = 2;
		Message message = new Message();
		message.what = 10002;
		handler.sendMessage(message);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Message message = new Message();
		message.what = 10002;
		handler.sendMessage(message);
		// Returning false makes MediaPlayer also call onCompletion, which restores state 2 and the
		// play image.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			foregroundImage.setImageResource(R.drawable.aio_record_stop);
			recordState = 3;
			mediaPlayer.start();
			RecordTickTask timeTask = new RecordTickTask(this);
			// A daemon timer runs RecordTickTask at once and then every 1000 ms; each playback
			// creates a new Timer.
			timer = new Timer(true);
			timer.schedule(timeTask, 0, 1000);
		}
	}

	@Override
	public void initUpload(int result) {
		// The upload setup result goes to the handler as code 103, with the result in arg1.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadDone(int responseCode, String result) {
		Message msg = Message.obtain();
		// Response code 1 is posted as 102 and any other code as 101; both carry the code and the
		// server text.
		switch (responseCode) {
		case 1:
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = result;
			handler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = result;
			handler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		
	}
	
}
