/*
 * Polling loop run on its own thread while the watch activity's running flag is true. Every two
 * seconds it checks the buffering times recorded by PlayerInfoListener and calls initVideoView
 * when buffering took, or has lasted, reconnectThresholdMs or longer. When the status is record
 * and no URL is known, it asks the SDK for a replay URL and restarts playback once it gets one.
 */
package com.nortatec.app.suikan;

import android.util.Log;

import com.milanix.sdk.ReturnInfo;
import com.milanix.sdk.MilanixSDK;

/**
 * @ClassName StreamWatchdog
 * @Description 网络监视狗，判断是否需要重新连接
 */
class StreamWatchdog implements Runnable{
	final WatchActivity activity;
	
	StreamWatchdog(WatchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while(activity.running){
			try {
				// An interrupt from onDestroy cuts the sleep short; the loop then ends at its next
				// running check.
				Thread.sleep(1000*2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(activity.liveStatus.equals("on")){
				// Finished buffering is measured once, and zeroing the start stops the same period
				// being judged again. Example: start 10000 and end 27000 give a diff of 17000,
				// which is not below 15000, so the view is reloaded.
				if(activity.bufferStartTime>0&&activity.bufferEndTime>activity.bufferStartTime){
					long diff = activity.bufferEndTime-activity.bufferStartTime;
					activity.bufferStartTime = 0;
					Log.i("ijklistener", "Diff:"+diff);
					//judge the internet status here,and if we should reconnect the stream;
					/**
					 * 15秒重连
					 */
					if (diff < activity.reconnectThresholdMs) {
						//All is well,do nothing
						Log.i("ijklistener", "stream OK");
					} else {
						Log.i("ijklistener",
								"stream ERROR, Need reconnect stream.");
						//Reconnect logical here
						activity.initVideoView();
					}
				} else if(activity.bufferStartTime>0&&activity.bufferEndTime==0){
					// Buffering still in progress is measured against now and rechecked each pass
					// until it passes the threshold.
					long diff = System.currentTimeMillis()-activity.bufferStartTime;
					Log.i("ijklistener", "diff:"+diff);
					if(diff>activity.reconnectThresholdMs){
						Log.i("ijklistener", "stream Error, Need reconnect stream.");
						activity.initVideoView();
					}
				}
			}
			if(activity.liveStatus.equals("record")&&activity.videoUrl.length()==0){
				//还没有回放地址,尝试获取
				ReturnInfo info = new ReturnInfo();
				// The return code is ignored; only a non-empty URL counts as success.
				MilanixSDK.getInstance().PlayerStart(activity.liveId, info,10000);
				if(info.str != null && info.str.length() > 0){
					activity.videoUrl = info.str;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// stopPlayback touches the view, so it is posted to the UI thread, and
							// this thread goes on without waiting.
							activity.videoView.stopPlayback();
						}
					});
					// Ends the SDK player session, then posts a fresh start message through
					// initVideoView.
					MilanixSDK.getInstance().PlayerStop(activity.liveId);
					activity.initVideoView();
				}
			}
		}
	}
}
