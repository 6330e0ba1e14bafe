/*
 * Viewer screen that plays a live or recorded stream in an IjkVideoView next to a comment list.
 * onCreate starts StartPlayerTask on a background thread to fetch the play URL, and a
 * StreamWatchdog thread that reloads playback after long buffering; both reach the UI thread by
 * sending messages to handler. Listener and task objects in this package receive this activity and
 * read or write its package-private fields, such as liveStatus, videoUrl and the buffer times,
 * from several threads. onDestroy stops playback, stops the SDK player if a start was attempted,
 * ends the watchdog and stops the status listener.
 */
package com.nortatec.app.suikan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortatec.R;
import com.milanix.sdk.Comment;
import com.milanix.sdk.IjkVideoView;
import com.milanix.sdk.StreamStatusListener;
import com.milanix.sdk.MilanixSDK;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WatchActivity extends Activity {
	TextView infoText;
	private StreamStatusListener streamListener;
	IjkVideoView videoView;
	private ListView commentList;
	LiveCommentAdapter commentAdapter;
	EditText commentEdit;
	private Button sendButton;
	private String orientation;
	private int screenWidth = 0;
	private int screenHeight = 0;
	String liveId = "";
	/**
	 * Empty until StartPlayerTask stores a URL; WatchStatusCallback clears it when the stream
	 * moves from on to record, which makes the watchdog fetch a replay URL.
	 */
	String videoUrl = "";
	/**
	 * Shared with LiveCommentAdapter and appended to by CommentCallbackImpl.
	 */
	List<MilanixSDK.CommentInfo> comments = new ArrayList<MilanixSDK.CommentInfo>();
	/**
	 * Set by CommentSendListener to the last trimmed, non-blank text entered.
	 */
	String pendingComment = "";
	SeekBar seekBar = null;
	/**
	 * Set by StartPlayerTask before its request; onDestroy runs stopTask only when this is true.
	 */
	boolean hasStarted = false;
	/**
	 * Millisecond times written by PlayerInfoListener, where 0 means unset; a start above 0 with
	 * an end of 0 means buffering is still running.
	 */
	long bufferStartTime = 0;
	long bufferEndTime = 0;
	private Thread monitorThread = null;
	/**
	 * Loop condition for StreamWatchdog, cleared in onDestroy.
	 */
	boolean running = true;
	private boolean autoReconnect = true;
	/**
	 * 设置判断是否重连的标识值（15秒）
	 */
	long reconnectThresholdMs = 15 * 1000;
	/**
	 * Compared against "on" and "record"; written by StartPlayerTask and WatchStatusCallback.
	 */
	String liveStatus = "";
	int statusCode = 0;

	/**
	 * Called from the watchdog thread. It finds the view again and posts message 1 with the
	 * current liveStatus and ret 0, the same shape StartPlayerTask posts on success.
	 */
	final void initVideoView() {
		videoView = null;
		videoView = (IjkVideoView) findViewById(R.id.activity_watch_videoview);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = liveStatus;
		Bundle data = new Bundle();
		data.putInt("ret", 0);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	final void startPlayback(boolean autoPlay) {
		// Stopping first lets this be called again on a reload without two sessions overlapping.
		videoView.stopPlayback();
		videoView.setOnErrorListener(errorListener);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnInfoListener(infoListener);
		videoView.setOnVideoSizeChangedListener(sizeChangedListener);
		videoView.setOnSeekCompleteListener(seekCompleteListener);
		// The path is set with liveId and the autoPlay flag after every listener is attached.
		videoView.setVideoPath(videoUrl, liveId, autoPlay);
		videoView.requestFocus();

		videoView.SetProgressListener(progressListener, 1000, 1000);

		videoView.start();
	}

	private StreamStatusListener.StatusCallback statusCallback = new WatchStatusCallback(this);

	IjkVideoView.ProgressListener progressListener = new PlaybackProgressListener(this);

	/**
	 * Attached to seekBar in onCreate.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

	/*
	 * 评论回调
	 */
	Comment.CommentCallBack commentCallback = new CommentCallbackImpl(this);

	/*
	 * 发表文字评论
	 */
	private void bindSendButton() {
		sendButton.setOnClickListener(new CommentSendListener(this));
	}

	Runnable stopTask = new StopPlayerTask(this);
	Runnable startTask = new StartPlayerTask(this);

	/**
	 * 视频信息监听
	 */
	private IMediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
	
	/**
	 * 视频播放异常监听
	 */
	private IMediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);

	/**
	 * 视频播放信息加载监听
	 */
	IMediaPlayer.OnPreparedListener preparedListener = new PlaybackPreparedListener(this);

	IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VideoSizeListener(this);

	IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Receives message 1 from StartPlayerTask and initVideoView, and message 3 from
	 * WatchStatusCallback.
	 */
	Handler handler = new WatchMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch);
		videoView = (IjkVideoView) findViewById(R.id.activity_watch_videoview);
		commentList = (ListView) findViewById(R.id.activity_watch_listview);
		// The adapter keeps this same list, so CommentCallbackImpl's appends appear after
		// notifyDataSetChanged.
		commentAdapter = new LiveCommentAdapter(this, comments);
		commentList.setAdapter(commentAdapter);
		commentEdit = (EditText) findViewById(R.id.activity_watch_et_comment);
		sendButton = (Button) findViewById(R.id.activity_watch_btn_send);
		infoText = (TextView) findViewById(R.id.activity_watch_tv_info);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Intent intent = this.getIntent();
		this.liveId = intent.getStringExtra("liveid");
		this.orientation = intent.getStringExtra("orientation");
		// liveId must come from the intent before this, since the listener is created with it.
		streamListener = new StreamStatusListener(liveId, statusCallback);

		seekBar = (SeekBar) this.findViewById(R.id.acitivyt_watch_seekBar);
		seekBar.setOnSeekBarChangeListener(seekListener);
		// The 0-1000 range matches the divisor in ProgressSeekListener.
		seekBar.setMax(1000);
		bindSendButton();
		infoText.setText(R.string.loading);
		// The URL fetch runs off the UI thread, and its result comes back through handler.
		new Thread(startTask).start();
		//开启一个线程，用于判断是否需要重连
		try {
			monitorThread = new Thread(new StreamWatchdog(this));
			monitorThread.start();
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		if (hasStarted)
			new Thread(stopTask).start();
		// Clearing running, then interrupting a sleeping watchdog, lets it leave its loop at the
		// next check.
		running = false;

		if (monitorThread.isAlive()) {
			monitorThread.interrupt();
			monitorThread = null;
		}
		this.streamListener.Stop();
	}
}
