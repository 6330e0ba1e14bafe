/*
 * Broadcast screen that reads the stream id, push address, title, description and orientation from
 * the launching intent. It opens an RTMP push stream and forwards the encoded audio and video
 * buffers that the surface view's encoder delivers through the AVListener callbacks. Encoding runs
 * between onResume and onPause with the chosen camera and a resolution picked from the
 * orientation. Toolbar icons toggle the flash, switch camera by restarting the encoder, and ask
 * for confirmation before stopping. On destroy it starts a stop task on its own thread, stops the
 * push stream and status listener, and then sends the create-video request.
 */
package com.nortatec.app.suikan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.milanix.camera.AVListener;
import com.milanix.camera.SCSurfaceView;
import com.milanix.rtmp.callback.RtmpStatusCallback;
import com.milanix.sdk.RtmpStream;
import com.milanix.sdk.StreamStatusListener;

import java.nio.ByteBuffer;

public class ShootActivity extends BaseActivity 
implements SurfaceHolder.Callback,Camera.AutoFocusCallback, View.OnClickListener,AVListener {
	final String TAG = ShootActivity.class.getSimpleName();
	
	private String title;
	/**
	 * Sent as videoid in the create-video request and shown on screen as "liveid: ...".
	 */
	String liveId = "";
	
	private Button flashButton;
	private Button cameraTurnButton;
	private TextView liveIdText;
	private TextView titleText;
	View focusView;
	private Button zoomInButton;
	private Button zoomOutButton;
	private Button beautyButton;
	private Button audioButton;
	private Button pauseButton;
	private Button stopButton;
	private SCSurfaceView surfaceView;
	private boolean flashOn=false;
	private boolean streamOn = true;
	private boolean recording = false;
	private StreamStatusListener streamListener;
	private RtmpStream rtmpStream;
	private String orientation ="";
	/**
	 * When true, onDestroy runs stopTask on a new thread.
	 */
	private boolean stopThreadOnDestroy = true;
	/**
	 * Camera passed to startEncode; the switch-camera icon flips it.
	 */
	private boolean frontCamera = true;
	/**
	 * Set in onCreate from the orientation extra, and left empty if the orientation matches
	 * neither known value.
	 */
	private String resolution="";
	
	private ImageView flashImage;
	private ImageView cameraImage;
	private ImageView stopImage;
	private String description = "";
	private Context context;
	
	/**
	 * 设置视频参数并创建视频记录
	 */
	private void initialize() {
		// Fills the shared request parameters with title, video id, description and status "1",
		// then sends the create-video request, whose reply goes to CreateLiveResponseHandler.
		abRequestParams.put("title", this.title);
		abRequestParams.put("videoid", this.liveId);
		// isEmpty treats null (no "desc" extra) and "" alike, so videodesc is always put, at worst
		// as an empty string.
		if (!TextUtils.isEmpty(this.description)) {
			abRequestParams.put("videodesc", this.description);
		} else {
			abRequestParams.put("videodesc", "");
		}
		abRequestParams.put("status", "1");
		qkyApplication.httpConfig.qkyCreateVideo(abRequestParams,
		new CreateLiveResponseHandler(ShootActivity.this,context));
	}
	
		/***
	     * 重置聚焦图
	     */
	    private void resetFocusView() {
	        // The Handler is bound to the calling thread's Looper, and ClearBackgroundTask runs
	        // there after 1000 ms.
	        new Handler().postDelayed(new ClearBackgroundTask(this), 1000);
	    }
	    
	    public void focusOnTouch(MotionEvent event) {
	    }
	    
	/**
	 * Bounds x to [min, max]; for example, clamp(1200, -1000, 1000) returns 1000.
	 */
	public int clamp(int x, int min, int max) {
	    if (x > max) return max;
	    if (x < min) return min;
	    return x;
	}
	
	public Rect calculateTapArea(int width,int height,float focusAreaSize, float x, float y, 
            int left,int right,int top,int bottom)
	{
	// Maps a touch point in view pixels to a focus rectangle in the camera's -1000..1000 space.
	// The rectangle is focusAreaSize times the view size, the view's centre maps to 0, and
	// unitx/unity are view pixels per camera unit. Example: a 1000x2000 view (0,1000,0,2000) with
	// size 0.1 and a touch at (500,1000) gives area 100x200, centre (500,1000) and units 0.5 and
	// 1, which yields Rect(-100,-100,100,100).
	int areaWidth = (int)(width*focusAreaSize);
	int areaHeight = (int)(height*focusAreaSize);
	int centerX = (left+right)/2;
	int centerY = (top+bottom)/2;
	double unitx = ((double)right - left) / 2000;
	double unity = ((double)bottom - top) / 2000;
	int left2 = clamp((int) (((x - areaWidth / 2 - centerX) / unitx)), -1000, 1000);
	int top2 = clamp((int) (((y - areaHeight / 2 - centerY) / unity)), -1000, 1000);
	// Right and bottom add the area size, converted to camera units, to the already clamped left
	// and top, then are clamped again.
	int right2= clamp((int) (left2 + areaWidth/unitx), -1000, 1000);
	int bottom2= clamp((int) (top2 + areaHeight/unity), -1000, 1000);
	
	return new Rect(left2, top2, right2, bottom2);
	}
	
	@Override
	public void onClick(View v) {  
		switch (v.getId()){
		case R.id.iv_change_flash:
			// The flag flips first, so the icon and the camera flash both follow the new state.
			flashOn = !flashOn;
			if (flashOn) {
				flashImage.setImageResource(R.drawable.icon_flash_on);
		    } else {
		    	flashImage.setImageResource(R.drawable.icon_flash_off);
		    	
		    }
			surfaceView.getVideo().enableFlash(flashOn);
			break;
		case R.id.iv_change_camera:
			// Switching camera needs the encoder stopped and restarted with the other camera and
			// the same resolution.
			surfaceView.stopEncode();
			frontCamera = !frontCamera;
			surfaceView.startEncode(frontCamera, resolution, this, "");
			break;
		case R.id.iv_stop_video:
			// Stopping is not immediate; the confirmation dialog's listener receives this
			// activity.
			DialogUtils.showMessageDialog(context, getString(R.string.video_stop_msg),
					null, 0, new DialogFinishListener(this));
			break;
		}
	}  

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The focused drawable is shown only on success, but the one-second reset is scheduled in
		// both cases.
		if(success)
			focusView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.focused));

		resetFocusView();
	}
	
	/**
	 * Started on a background thread from onDestroy when stopThreadOnDestroy is true.
	 */
	Runnable stopTask=new StopLiveShowTask(this);
	
	/**
	 * 对焦触摸监听
	 */
	View.OnTouchListener focusTouchListener=new ConsumeTouchListener(this);
	
	/**
	 * Given to the StreamStatusListener built in onCreate; its live-over handler does nothing.
	 */
	private StreamStatusListener.StatusCallback statusCallback=new ShootStatusCallback(this);
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	/**
	 * 暂停时停止编码，恢复时重新开始编码
	 */
	@Override
	protected void onPause() {
		// Encoding stops here and onResume restarts it with the current frontCamera and
		// resolution, so a camera switch survives a pause.
		surfaceView.stopEncode();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so on first start the resolution is already set from the
		// orientation.
		surfaceView.startEncode(frontCamera, resolution, this, "");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoot);
		// Used as the dialog context and for the create-video response handler.
		context = this;
		//设置固定信息 
		QkyCommonUtils.initCommonParams(context, abRequestParams);
		/*
		 * 在当前Activity所有需要保持直接屏幕常亮
		 */
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		Intent intent=this.getIntent();
		liveId=intent.getStringExtra("liveid");
		String rtmpAddress = intent.getStringExtra("rtmpaddress");
		title=intent.getStringExtra("title");
		description = intent.getStringExtra("desc");
		// The orientation extra must be present, because it is dereferenced by equalsIgnoreCase
		// below.
		orientation=intent.getStringExtra("orientation");
	
		this.flashButton=(Button)this.findViewById(R.id.activity_shoot_btn_flashlight);//闪光灯
		this.cameraTurnButton=(Button)this.findViewById(R.id.activity_shoot_btn_cameraturn);//摄像头转换

		this.liveIdText=(TextView)this.findViewById(R.id.activity_shoot_tv_liveid);
		this.titleText=(TextView)this.findViewById(R.id.activity_shoot_tv_title);
		this.focusView=this.findViewById(R.id.activity_shoot_focus);
		this.zoomInButton=(Button)this.findViewById(R.id.activity_shoot_btn_zoomin);
		this.zoomOutButton=(Button)this.findViewById(R.id.activity_shoot_btn_zoomout);
		this.beautyButton=(Button)this.findViewById(R.id.activity_shoot_btn_beauty);
		this.audioButton=(Button)this.findViewById(R.id.activity_shoot_btn_audioctl);
		this.pauseButton=(Button)this.findViewById(R.id.activity_shoot_btn_pauseshoot);
		this.stopButton=(Button)this.findViewById(R.id.btn_stop);
		this.surfaceView=(SCSurfaceView)this.findViewById(R.id.activity_shoot_surface);
		
		/*
		 * 闪光灯、切换摄像头与停止图标
		 */
		this.flashImage = (ImageView) findViewById(R.id.iv_change_flash);
		flashImage.setOnClickListener(this);
		this.cameraImage = (ImageView) findViewById(R.id.iv_change_camera);
		cameraImage.setOnClickListener(this);
		this.stopImage = (ImageView) findViewById(R.id.iv_stop_video);
		stopImage.setOnClickListener(this);
		
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		/*
		 * 监听推流状态
		 */
		streamListener=new StreamStatusListener(liveId, statusCallback);
		// Case-insensitive: PORTRAIT selects 360x640 and LANDSCAPE selects 960x540, and both
		// initialise the same push stream. Any other value leaves rtmpStream null and resolution
		// empty.
		if(orientation.equalsIgnoreCase("PORTRAIT")){
			if (rtmpStream == null) {
				rtmpStream = new RtmpStream();
			}
			// rtmpCallback is declared at the end of the class, but as a field initializer it is
			// already assigned when onCreate runs.
			rtmpStream.Init(rtmpAddress,rtmpCallback);
			resolution = "360x640";
		}
		else if(orientation.equalsIgnoreCase("LANDSCAPE")){
			if (rtmpStream == null) {
				rtmpStream = new RtmpStream();
			}
			rtmpStream.Init(rtmpAddress,rtmpCallback);
			resolution = "960x540";
		}
		
		liveIdText.setText("liveid: "+liveId);
		titleText.setText(title);
	}
	
	@Override
	public void onAVError(String err) {
		
	}


	@Override
	public void onAudioData(ByteBuffer data, long timestamp) {
		// Each encoded audio buffer goes straight to the push stream with its timestamp, which
		// needs rtmpStream from onCreate.
		rtmpStream.sendAudio(data, timestamp);
		
	}



	@Override
	public void onVideoData(ByteBuffer data, long timestamp) {
		// Video buffers take the same path as audio, sent with their own timestamps.
		rtmpStream.sendVideo(data, timestamp);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.stopThreadOnDestroy){
			// The stop task runs on its own thread, so onDestroy does not wait for it.
			new Thread(stopTask).start();
		}
		// The push stream is stopped before the status listener.
		rtmpStream.Stop();
		if(this.streamListener!=null){
			this.streamListener.Stop();
		}

		// The create-video request, with status "1", is sent only after streaming has been
		// stopped.
		initialize();
	}
	/**
	 * 推流状态回调
	 */
	private RtmpStatusCallback rtmpCallback=new PushStatusCallback(this);
}
